/*
 * Places one image on screen at an offset computed from an alignment name and two fractional
 * positions, and draws it at a scale. Each public constructor fixes offset and scale once. The
 * image is fetched through the ViewContext by load, which fetches at most once until clear resets
 * the loaded flag. Because draw calls load first, loading can be put off until the first draw. The
 * string constructor loads at once and derives scale from applet.cf divided by the image's bM; the
 * configuration constructor takes scale as given and leaves loading to the first draw or load.
 */
package processing.poi;

import static processing.core.PApplet.d;
import static processing.core.PApplet.n;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;


public class BannerOverlay {
	  final PApplet applet;
	  final ViewContext context;
	  /**
	   * Shared start of both public constructors; variant stays 1 unless setVariant replaces it.
	   */
	  protected BannerOverlay(final PApplet applet, final ViewContext context)
	  {
		  this.applet = applet;
		  this.context = context;
		  this.variant = 1;
	  }
	  
	  public BannerOverlay(final PApplet applet, final ViewContext context, final String imagePath, 
			  final float horizontalPosition, final float verticalPosition, final String alignement,
			  final int variant)
	  {
		  this(applet, context);
		  this.imageName = imagePath;
		  // The variant has to be set before load, because load passes it to loadScaledImage.
		  this.setVariant(variant);
	      this.load();
	      // This reads this.image, so the image must already be loaded here; a null result from
	      // loadScaledImage makes this line throw.
	      this.scale = d(applet.cf) / d(this.image.bM);
	      
	      // An alignment that matches no branch leaves offset at 0, 0.
	      if (alignement.equals("CENTER"))
	      {
	    	  // cote is the smaller of cf and cg, so both CENTER offsets scale by the same value;
	    	  // e.g. cf 1280, cg 720 and horizontalPosition 0.1 give n(640 + 72) for offset[0].
	    	  int cote;
	    	  if (applet.cf < applet.cg)
	    	  {
	    		  cote = applet.cf;
	    	  }
	    	  else
	    	  {
	    		  cote = applet.cg;
	    	  }
	    	  this.offset[0] = n(applet.cf * 0.5f + cote * horizontalPosition);
	    	  this.offset[1] = n(cote * verticalPosition + applet.cg * 0.5f);
	      }
	      else if (alignement.equals("TOP_LEFT"))
	      {
	    	  this.offset[0] = n(applet.cf * horizontalPosition);
	    	  this.offset[1] = n(applet.cg * verticalPosition);
	      }
	      else if (alignement.equals("TOP_RIGHT"))
	      {
	    	  // RIGHT and BOTTOM alignments measure the fraction from the far edge:
	    	  // horizontalPosition 0.2 with cf 1000 gives n(800).
	    	  this.offset[0] = n((1 - horizontalPosition) * applet.cf);
	    	  this.offset[1] = n(applet.cg * verticalPosition);
	      }
	      else if (alignement.equals("BOTTOM_LEFT"))
	      {
	    	  this.offset[0] = n(applet.cf * horizontalPosition);
	    	  this.offset[1] = n((1 - verticalPosition) * applet.cg);
	      }
	      else if (alignement.equals("BOTTOM_RIGHT"))
	      {
	    	  this.offset[0] = n((1 - horizontalPosition) * applet.cf);
	    	  this.offset[1] = n((1 - verticalPosition) * applet.cg);
	      }
	      else if (alignement.equals("BOTTOM_CENTER"))
	      {
	    	  // The CENTER part of these alignments adds the fraction to one half of the screen
	    	  // dimension.
	    	  this.offset[0] = n((0.5f + horizontalPosition) * applet.cf);
	    	  this.offset[1] = n((1 - verticalPosition) * applet.cg);
	      }
	      else if (alignement.equals("TOP_CENTER"))
	      {
	    	  this.offset[0] = n((0.5f + horizontalPosition) * applet.cf);
	    	  this.offset[1] = n(applet.cg * verticalPosition);
	      }
	  }
	  
	  public BannerOverlay(final PApplet applet, final ViewContext context, final b configuration, final float scale) {
		  this(applet, context);
		  final b resourceConfiguration;
		  // context.isLoaded decides which sub-configuration supplies the image and the position:
		  // portrait when true, landscape otherwise. The alignment is read from the outer
		  // configuration instead.
		  if (context.isLoaded())
		  {
			  resourceConfiguration = configuration.h("portrait");
		  } 
		  else 
		  {
			  resourceConfiguration = configuration.h("landscape");
		  }
		  
		  final a_2 positionConfiguration = resourceConfiguration.g("position");
		  final float horizontalPosition = positionConfiguration.c(0);
		  final float verticalPosition = positionConfiguration.c(1);
		  
		  this.imageName = resourceConfiguration.b("image");
		  // No fetch happens here; the first draw or an explicit load fetches the image.
		  this.loaded = false;
		  

		  final String alignement = configuration.b("position align");
		  if (alignement.equals("CENTER"))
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
			  this.offset[0] = n(horizontalPosition * cote + applet.cf * 0.5f);
			  this.offset[1] = n(cote * verticalPosition + applet.cg * 0.5f);
		  }
		  else if (alignement.equals("TOP_LEFT"))
		  {
			  this.offset[0] = n(horizontalPosition * applet.cf);
			  this.offset[1] = n(verticalPosition * applet.cg);
		  }
		  else if (alignement.equals("TOP_RIGHT"))
		  {
			  this.offset[0] = n((1 - horizontalPosition) * applet.cf);
			  this.offset[1] = n(verticalPosition * applet.cg);
		  }
		  else if (alignement.equals("BOTTOM_LEFT"))
		  {
			  this.offset[0] = n(horizontalPosition * applet.cf);
			  this.offset[1] = n((1 - verticalPosition) * applet.cg);
		  }
		  else if (alignement.equals("BOTTOM_RIGHT"))
		  {
			  this.offset[0] = n((1 - horizontalPosition) * applet.cf);
			  this.offset[1] = n((1 - verticalPosition) * applet.cg);
		  }
		  else if (alignement.equals("BOTTOM_CENTER"))
		  {
			  this.offset[0] = n((horizontalPosition + 0.5f) * applet.cf);
			  this.offset[1] = n((1 - verticalPosition) * applet.cg);
		  }
		  else if (alignement.equals("TOP_CENTER"))
		  {
			  this.offset[0] = n((horizontalPosition + 0.5f) * applet.cf);
			  this.offset[1] = n(verticalPosition * applet.cg);
		  }
		  this.scale = scale;
	  }
	  /**
	   * Drops the image and clears the flag so that the next load or draw fetches it again.
	   */
	  public void clear() {
		  if (this.image != null)
		  {
			  this.image = null;
		  }
		  this.loaded = false;
	  }
	  public void setVariant(final int variant) {
		  this.variant = variant;
	  }

	  m image = null;

	  public float getScale() {
		return this.scale;
	  }
	  /**
	   * Fetches only once: a null result still sets loaded, so it is not retried until clear is
	   * called.
	   */
	  public void load() {
		  if (! this.loaded)
		  {
			  this.image = this.context.loadScaledImage(this.imageName, this.variant);
			  this.loaded = true;
		  }
	  }
	  public void draw() {
		  this.applet.g(3);
		  this.load();
		  // A failed fetch leaves image null and nothing is drawn.
		  if (this.image != null)
		  {
			  this.applet.a(this.image, this.offset[0], this.offset[1], this.scale * this.image.bM, this.scale * this.image.bN);
		  }
	
	  }
	  int variant;
	  String imageName;
	  boolean loaded;
	  int[] offset = new int[2];
	  float scale = 1;
	}
