/*
 * Models one point of interest in a panoramic view, read from a configuration object. A fixed
 * point is shown through an ImageOverlay; any other point is anchored at an azimuth and site and
 * shown as a tag icon, with an optional title image. For anchored points the constructor turns the
 * direction into a point on a cube face, stored in vector. Each draw recomputes the icon's screen
 * rectangle from the view angles, and contains hit-tests against the rectangle stored by the last
 * draw, so draw must run before contains gives useful results. setTags must supply the list that
 * the tagIcon indices point into.
 */
package processing.poi;

import static processing.core.PApplet.a;
import static processing.core.PApplet.b;
import static processing.core.PApplet.d;
import static processing.core.PApplet.e;
import static processing.core.PApplet.f;
import static processing.core.PApplet.i;
import static processing.core.PApplet.k;
import static processing.core.PApplet.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;
import processing.core.p;

public class PointOfInterest {
	final PApplet applet;
	final ViewContext context;
	public PointOfInterest(final PApplet applet, final ViewContext context, final b configurationFile,
			final float _scale, final String imageResourcePath, final b globalConfiguration) {
		super();
		this.applet = applet;
		this.context = context;
		
		this.scale = _scale;
		
		this.id = configurationFile.b("id");
		
		this.fixed = false;
		// A missing optional key keeps the default set just before it; clickable, auto on, visible
		// and volume are read the same way.
		if (configurationFile.i("fixed"))
		{
			this.fixed = configurationFile.f("fixed");
		}
		if (this.fixed)
		{
			final String overlayIconName = configurationFile.b("title icon");
			if (overlayIconName != null && overlayIconName.length() > 0)
			{
				this.titleOverlay = new ImageOverlay(applet, context, overlayIconName, imageResourcePath);
			}
			if (configurationFile.i("title icon on"))
			{
				final String overlayOnIconName = configurationFile.b("title icon on");
				if (overlayOnIconName != null && overlayOnIconName.length() > 0 && this.titleOverlay != null)
				{
					// If "title icon" is absent or empty, titleOverlay is null and this call
					// is skipped.
					this.titleOverlay.setImageOn(overlayOnIconName);
				}
			}
		}
		else
		{
			// Only anchored points get angles, tag indices and a tags list; for fixed points these
			// stay at zero or null.
			this.azimuth = (float)configurationFile.e("azimuth");
			this.site = (float)configurationFile.e("site");
			this.tagIcon = configurationFile.c("tag icon");
			this.tags = new ArrayList();

			this.hasTitle = false;
			
			if (configurationFile.i("title icon"))
			{
				final String titleImageName = configurationFile.b("title icon");
				if (titleImageName != null && titleImageName.length() > 0)
				{
					this.hasTitle = true;
					this.titleImage = context.loadPattern(titleImageName);
					// The hotspot is read only when a non-empty title icon exists; draw multiplies
					// it by scale.
					final a_2 titleHotspotConfig = configurationFile.g("title icon hotspot");
					this.titleHotspotX = titleHotspotConfig.b(0);
					this.titleHotspotY = titleHotspotConfig.b(1);
				}
			}
		}

		this.clickable = false;
		if (configurationFile.i("clickable"))
		{
			this.clickable = configurationFile.f("clickable");
		}	
		this.hasSound = false;
		this.alternate = false;
		this.autoOn = false;
		// pattern, tagIconOn, autoOn, visible and volume are read only inside this block, so
		// without a sound key pattern stays null, tagIconOn stays 0 and visible stays true.
		if (configurationFile.i("sound"))
		{
			this.soundName = configurationFile.b("sound");
			if (this.soundName != null && this.soundName.length() > 0)
			{
				applet.o("Son : " + this.soundName + " dans PoI : " + this.id);
				this.hasSound = true;
			}
			this.pattern = context.getDefaultPattern();
			if (configurationFile.i("pattern"))
			{
				this.pattern = configurationFile.b("pattern");
				// A pattern name that the context does not know falls back to the default pattern.
				if ( ! context.hasKey(this.pattern) )
				{
					this.pattern = context.getDefaultPattern();
				}
			}
			this.tagIconOn = this.tagIcon;
			if (configurationFile.i("tag icon on"))
			{
				this.tagIconOn = configurationFile.c("tag icon on");
			}
			
			if (configurationFile.i("auto on"))
			{
				this.autoOn = configurationFile.f("auto on");
			}

			this.visible = true;
			if (configurationFile.i("visible"))
			{
				this.visible = configurationFile.f("visible");
			}
	
			this.volume = 1;
			if (configurationFile.i("volume"))
			{
				this.volume = configurationFile.d("volume");
			}
			// An invisible point is set to start automatically and cannot be clicked, whatever the
			// configuration says.
			if (! this.visible)
			{
				this.autoOn = true;
				this.clickable = false;
			}
		}
		
		this.titleShown = false;
		if ( ! this.fixed )
		{		
			applet.o("ID = " + this.id + "    azimut = " + this.azimuth + "    site = " + this.site);
			// Projects the direction onto the face of the cube it points at
			final float d_ = d(3.0f);
			final float x_ = d_ * f(i(this.azimuth)) * f(i(this.site));
			final float y_ = d_ * e(i(this.azimuth)) * f(i(this.site));
			final float z_ = d_ * e(i(this.site));
			float p_ = 1000.0f;
			float u_ = 1000.0f;
			float v_ = 1000.0f;
			// p_, u_ and v_ hold 1 over b of each component, or 1000 when that falls below 0.001,
			// so a near-zero component never wins the comparison below.
			if (b(x_) >= 0.001f)
			{
				p_ = 1 / b(x_);
			}
			if (b(y_) >= 0.001f)
			{
				u_ = 1 / b(y_);
			}
			if (b(z_) >= 0.001f)
			{
				v_ = 1 / b(z_);
			}

			// The face belongs to the axis whose reciprocal is at most 1 and strictly the
			// smallest. That axis becomes 1 or -1 by its sign, and the other two components are
			// multiplied by the same reciprocal. With ties, or with no reciprocal at most 1, no
			// branch runs and vector keeps its earlier values, zeros at first.
			if (p_ <= 1.0 && p_ < u_ && p_ < v_)
			{
				if (x_ > 0)
				{
					applet.o("Tag sur la vue de face");
					this.vector[0] = 1;
					this.vector[1] = p_ * y_;
					this.vector[2] = p_ * z_;
				}
				else
				{
					applet.o("Tag sur la vue arrière");
					this.vector[0] = -1;
					this.vector[1] = p_ * y_;
					this.vector[2] = p_ * z_;
				}
			}
			else if (u_ <= 1.0 && u_ < p_ && u_ < v_)
			{
				if (y_ > 0)
				{
					applet.o("Tag sur la vue de gauche");
					this.vector[0] = u_ * x_;
					this.vector[1] = 1;
					this.vector[2] = u_ * z_;
				}
				else
				{
					applet.o("Tag sur la vue de droite");
					this.vector[0] = u_ * x_;
					this.vector[1] = -1;
					this.vector[2] = u_ * z_;
				}
			}
			else if (v_ <= 1.0 && v_ < p_ && v_ < u_)
			{
				if (z_ > 0)
				{
					applet.o("Tag sur la vue du haut");
					this.vector[0] = v_ * x_;
					this.vector[1] = v_ * y_;
					this.vector[2] = 1;
				}
				else
				{
					applet.o("Tag sur la vue du bas");
					this.vector[0] = v_ * x_;
					this.vector[1] = v_ * y_;
					this.vector[2] = -1;
				}
			}	
			applet.o("Projection cubique du hotspot 1 : ("+this.vector[0]+", "+this.vector[1]+", "+this.vector[2]+") depuis ("+x_+", "+y_+", "+z_+")");

		}
		
	}
	// Brings the angle back into [-180, 180)
	private float normalizeAngle(final float angle) {
		return angle - 360 * d(k((180.0f + angle) / 360.0f));
	}
	public void computeOffset(final float viewSite, final float relativeAzimuth, final float scale)
	{	
		// Offsets grow with the angle difference and have the opposite sign: relativeAzimuth 10
		// with scale 4 gives n(-40).
		this.offsetX = n(-relativeAzimuth * scale);
		this.offsetY = n(-(this.site - viewSite) * scale);
	}
	public void draw(final float viewSite, final float viewAzimuth, final float scale, final float screenWidth,
			final float screenHeight, final p renderer, final HashMap iconLibrary) {
		
		if (this.visible)
		{
			if ( ! this.fixed )
			{
				// Angles are taken relative to this point, so 0 means the view is aimed straight
				// at it.
				final float relativeAzimuth = this.normalizeAngle(viewAzimuth - this.azimuth);
				
				// The screen position starts at half of ck and cl and is then shifted by the
				// offsets from computeOffset.
				this.screenX = this.applet.ck >> 1;
				this.screenY = this.applet.cl >> 1;
				
				this.computeOffset(viewSite, relativeAzimuth, scale);
				
				this.screenX += this.offsetX;
				this.screenY += this.offsetY;
				
				this.project(this.site - viewSite, relativeAzimuth, screenWidth, screenHeight, renderer);	
				
				
				int index;
				if (this.alternate)
				{
					index = this.tagIconOn;
				} else {
					index = this.tagIcon;
				}
				
				// tags must already be filled by setTags: the entry at the chosen index is the key
				// into iconLibrary, and with the constructor's empty list get throws.
				final TagIcon currentIcon = (TagIcon)iconLibrary.get(this.tags.get(index));
				this.left = this.screenX - currentIcon.getHotspotX();
				this.top = this.screenY - currentIcon.getHotspotY();
				this.width = currentIcon.getWidth();
				this.height = currentIcon.getHeight();
				
				
				// The icon rectangle above is stored even when the icon is not drawn. The icon is
				// drawn only within 45 on both angles, and the title only within angleThreshold.
				if (b(relativeAzimuth) < 45 && b(viewSite - this.site) < 45)
				{
					
					this.applet.a(currentIcon.getIcon(), this.left, this.top, this.width, this.height);
					if (b(relativeAzimuth) < this.angleThreshold
							&& b(this.site - viewSite) < this.angleThreshold)
					{
						if (this.hasTitle)
						{
							this.titleShown = true;

							// Drawing the title replaces the stored rectangle with the title's, so
							// contains then tests against the title area.
							this.left = this.screenX - n(this.titleHotspotX * this.scale);
							this.top = this.screenY - n(this.titleHotspotY * this.scale);
							this.width = n(this.titleImage.bM * this.scale);
							this.height = n(this.titleImage.bN * this.scale);
							this.applet.a(this.titleImage, this.left, this.top, this.width, this.height);	
						}
						else
						{
							this.titleShown = false;
						}
					}
					else
					{
						this.titleShown = false;
					}	
				}
			}
			else
			{
				if (this.titleOverlay != null)
				{
					this.titleOverlay.draw();
				}
			}
		}
		
	}


	public void project(final float site, final float azimuth, final float w, final float h, final p renderer)
	{
		final float azimuthRad = i(azimuth);
		final float siteRad = i(site);

		// u_, v_ and w_ rotate vector by the site and azimuth passed in.
		final float u_ = (vector[0]
				* f(siteRad) - vector[2]
				* e(siteRad))
				* f(azimuthRad) + vector[1] * e(azimuthRad);
		final float v_ = -(vector[0] * f(siteRad) - vector[2]
				* e(siteRad))
				* e(azimuthRad) + vector[1] * f(azimuthRad);
		final float w_ = vector[0] * e(siteRad) + vector[2] * f(siteRad);
		this.pixelX = n(w * u_ / w_);
		this.pixelY = n(v_ * h / w_);
		
		// The renderer's matrix gives the final screen position
		final float worldX = renderer.b(vector[0],vector[1], vector[2], 1.0f);
		final float worldY = renderer.c(vector[0],vector[1], vector[2], 1.0f);
		final float worldW = renderer.d(vector[0],vector[1], vector[2], 1.0f);
		this.pixelX = n(worldX / worldW);
		this.pixelY = n(worldY / worldW);
	}

	public void setTags(final List t) {
		this.tags = t;
	}

	public void setAlternate(final boolean on) {
		this.alternate = on;
	}

	public boolean isClickable() {
		if (this.clickable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Fixed points hand the test to the overlay and do not check clickable; anchored points test
	 * the rectangle from the last draw and also require clickable. Before any draw that rectangle
	 * is all zeros.
	 */
	public boolean contains(final float x, final float y) {
		boolean result = false;
		if (this.visible)
		{
			if (this.fixed)
			{
				result = this.titleOverlay != null && this.titleOverlay.contains(x, y);
			}
			else
			{
				if (this.left <= x && x <= this.left + this.width) {
					if (this.top <= y && y <= this.top + this.height && this.clickable) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Both pattern methods pass the relative azimuth and site, each normalized and then passed
	 * through i, to the Attenuation that the context holds for this point's pattern.
	 */
	public float getPatternWeight(final float viewSite, final float viewAzimuth) {
		float scale = this.context.getTagHotspot(this.pattern).shade(
				i(this.normalizeAngle(viewAzimuth - this.azimuth)),
				i(this.normalizeAngle(viewSite - this.site)));
		scale = a(0.0f, scale);
		return scale;
	}
	public float getPatternLevel(final float viewSite, final float viewAzimuth) {
		return this.context.getTagHotspot(this.pattern).shadeSlope(
				i(this.normalizeAngle(viewAzimuth - this.azimuth)),
				i(this.normalizeAngle(viewSite - this.site)));
	}

	boolean visible = true;
	int screenX;
	int screenY;
	int offsetX;
	int offsetY;
	boolean fixed;

	int pixelX;
	int pixelY;
	float[] vector = new float[3];

	/**
	 * Angle within which the title image is drawn; the tag icon itself uses 45.
	 */
	float angleThreshold = 30;
	int left = 0;
	int top = 0;
	int width = 0;
	int height = 0;
	public void enableClick() {
		this.clickable = true;
	}
	public void disableClick() {
		this.clickable = false;
	}
	public boolean isFixed() {
		return this.fixed;
	}
	public String getId() {
		return this.id;
	}
	public String getLabel() {
		return this.id;
	}
	/**
	 * For fixed points, showing the title resets the overlay toggle to its switchable state and
	 * hiding releases it; anchored points ignore both calls.
	 */
	public void showTitle() {
		if (this.fixed && this.titleOverlay != null)
		{
			this.titleOverlay.resetToggle();
		}
	}
	public void hideTitle() {
		if (this.fixed && this.titleOverlay != null)
		{
			this.titleOverlay.release();
		}
	}
	public float getVolume() {
		return this.volume;
	}
	
	private final String id;
	
	private boolean clickable;

	public boolean hasSound;

	boolean alternate;
	public boolean autoOn;
	public String soundName;

	String pattern;
	int tagIconOn;

	/**
	 * Set by draw to record whether the title was drawn on the last call.
	 */
	boolean titleShown;

	float site;
	float azimuth;

	int tagIcon;

	List tags;

	float sizeThreshold = 12;

	float volume = 1;

	boolean hasTitle;
	m titleImage;
	int titleHotspotX;
	int titleHotspotY;
	
	/**
	 * Multiplies the title hotspot and size; tag icons carry their own scale.
	 */
	float scale;
	public ImageOverlay titleOverlay;
}
