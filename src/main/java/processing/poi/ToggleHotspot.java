/*
 * A pressable screen control: an image placed by an alignment name and a fractional position, with
 * a pressed state set by press, release or toggle. When an image on name is configured, the
 * pressed state decides which image is drawn. Otherwise it only changes the value passed to k
 * before c and the normal image are drawn. contains accepts points in a circle of radius around
 * position or in the scaled image rectangle centred there. Images load once, on the first draw.
 */
package processing.poi;

import static processing.core.PApplet.n;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;


public class ToggleHotspot {
	boolean visible = true;
	int onFrame;
	int offFrame;
	m onImage;
	float scale = 1;
	String imageName;
	String onImageName;
	boolean hasOnImage;
	boolean loaded;
	final PApplet applet;
    final ViewContext context;
	protected ToggleHotspot(final PApplet applet, final ViewContext context)
	{
		this.applet = applet;
		this.context = context;
	}
	m image;
	public ToggleHotspot(final PApplet applet, final ViewContext context, final b configuration, final String alignementEcran)
	{
		this(applet, context);
		final a_2 positionConfiguration = configuration.g("position");
	    final float horizontalPosition = positionConfiguration.c(0);
	    final float verticalPosition = positionConfiguration.c(1);
	    
		this.imageName = configuration.b("image");
		
		this.hasOnImage = false;
		if (configuration.i("image on"))
		{
			this.onImageName = configuration.b("image on");
			this.hasOnImage = (this.onImageName != null) && 
					(this.onImageName.length() > 0);
		}
		this.loaded = false;
		
		// Same placement rules as BannerOverlay: CENTER offsets from the middle by the smaller of
		// cf and cg, RIGHT and BOTTOM measure from the far edge, and an unknown name leaves
		// position at 0, 0.
		if (alignementEcran.equals("CENTER"))
		{
			int cote;
			if (applet.cf < applet.cg)
			{
				cote = applet.cf;
			}
			else
			{
				cote = applet.cg;
			}
			this.position[0] = n(horizontalPosition * cote + applet.cf * 0.5f);
			this.position[1] = n(cote * verticalPosition + applet.cg * 0.5f);
		}
		else if (alignementEcran.equals("TOP_LEFT"))
		{
			this.position[0] = n(horizontalPosition * applet.cf);
			this.position[1] = n(applet.cg * verticalPosition);
		}
	    else if (alignementEcran.equals("TOP_RIGHT"))
	    {
			this.position[0] = n((1 - horizontalPosition) * applet.cf);
			this.position[1] = n(applet.cg * verticalPosition);
	    }
		else if (alignementEcran.equals("BOTTOM_LEFT"))
		{
			this.position[0] = n(horizontalPosition * applet.cf);
			this.position[1] = n((1 - verticalPosition) * applet.cg);
		}
	    else if (alignementEcran.equals("BOTTOM_RIGHT"))
		{
			this.position[0] = n((1 - horizontalPosition) * applet.cf);
			this.position[1] = n((1 - verticalPosition) * applet.cg);
		}
	    else if (alignementEcran.equals("BOTTOM_CENTER"))
		{
			this.position[0] = n((horizontalPosition + 0.5f) * applet.cf);
			this.position[1] = n((1 - verticalPosition) * applet.cg);
		}
		else if (alignementEcran.equals("TOP_CENTER"))
	    {
			this.position[0] = n((horizontalPosition + 0.5f) * applet.cf);
			this.position[1] = n(applet.cg * verticalPosition);
	    }
		this.pressed = false;
		
		// The scale comes from the context, not from the configuration.
		this.scale = this.context.getScale();
		this.visible = true;
	}
	public void hide()
	{
		this.visible = false;
	}
	public boolean contains(final float x, final float y) {
		boolean result = false;
	    if (this.visible)
	    {
	    	// A is the squared distance to position, compared with radius squared so that no
	    	// square root is needed.
	    	final float A = (this.position[0] - x) * (this.position[0] - x) + (this.position[1] - y) * (this.position[1] - y);
	    	boolean insideCircle = false;
	    	insideCircle = (A < this.radius * this.radius);

	    	// Without an image, width and height are 0, so only the circle can match.
	    	final float W2 = this.getWidth() / 2;
	    	final float H2 = this.getHeight() / 2;
	    	final boolean insideRectangle = (x > this.position[0] - W2) && (x < W2 + this.position[0]) && 
	    		(y > this.position[1] - H2) && (y < this.position[1] + H2);
	    	
	    	result = insideCircle || insideRectangle;
	    }
		return result;
	}
	public boolean isPressed() {
		return this.pressed;
	}
	public void press() {
		this.pressed = true;
	}
	public void release() {
		this.pressed = false;		
	}
	public void toggle() {
		this.pressed = ! this.pressed;
	}
	int[] position = new int[2];
	/**
	 * Runs once: loaded is set even when names are empty or a fetch returns null, so nothing is
	 * retried.
	 */
	public void loadImages()
	{
		if (! this.loaded)
		{
			if (this.imageName != null && this.imageName.length() > 0)
			{
				this.image = this.context.loadImage(this.imageName);
			}
			if (this.hasOnImage)
			{
				if (this.onImageName != null && this.onImageName.length() > 0)
				{
					this.onImage = this.context.loadImage(this.onImageName);
				}
			}
			this.loaded = true;
		}
	}
	public void draw() {
		if (this.visible)
		{
			this.applet.g(3);
			
			this.loadImages();
			this.applet.ag();
			// Without an on image, pressed only picks onFrame or offFrame for k; the image is
			// drawn the same either way.
			if ( ! this.hasOnImage)
			{
				if (this.pressed)
				{
					this.applet.k(this.onFrame);
				} else {
					this.applet.k(this.offFrame);
				}
				this.applet.c(this.position[0], this.position[1], this.radius, this.radius);
				if (this.image != null)
				{
					this.applet.a(this.image, this.position[0], this.position[1], this.scale * this.image.bM, this.scale * this.image.bN);
				}
			} else {
				// With an on image, exactly one of the two images is drawn, chosen by pressed.
				if ( ! this.pressed && this.image != null)
				{
					this.applet.a(this.image, this.position[0], this.position[1], this.scale * this.image.bM, this.scale * this.image.bN);
				}
				if (this.pressed && this.onImage != null)
				{
					// The on image uses the normal image's size, or its own size when the normal
					// image is missing.
					final m sized = this.image != null ? this.image : this.onImage;
					this.applet.a(this.onImage, this.position[0], this.position[1], this.scale * sized.bM, this.scale * sized.bN);
				}
			}
		}
	}
	float radius;
	boolean pressed = false;
	
	public float getWidth() {
		return this.image != null ? this.scale * this.image.bM : 0;
	}
	public float getHeight() {
		return this.image != null ? this.scale * this.image.bN : 0;
	}
}
