/*
 * Displays an image anchored to one of nine screen alignments, optionally with a second on image
 * that replaces it while toggled. setImage records the name, loads the images through the
 * ViewContext, takes the scale from context.getScale and computes offset, which contains treats as
 * the image centre. moveBy and the configuration constructor shift that offset afterwards.
 * Toggling takes effect only when switchable is set, either by the configuration key image on or
 * by setImageOn; hide clears both visibility and the toggle.
 */
package processing.poi;

import static processing.core.PApplet.b;
import static processing.core.PApplet.d;
import static processing.core.PApplet.n;

import processing.a.b;
import processing.core.PApplet;
import processing.core.m;


public class ImageOverlay {
	  final PApplet applet;
	  final ViewContext context;
	  protected ImageOverlay(final PApplet applet, final ViewContext context)
	  {
		  this.applet = applet;
		  this.context = context;
	  }
	  public ImageOverlay(final PApplet applet, final ViewContext context, final String imagePath, final String alignement)
	  {
		  this(applet, context);
		  this.setImage(imagePath, alignement);
		  this.switchable = false;
	  }
	  public ImageOverlay(final PApplet applet, final ViewContext context, final b configuration, final String resourcePath, final String language)
	  {
		  this(applet, context);
		  
		  final String alignement = configuration.b("align");
		  
		  // The language folder joins the path only when the localised key exists and is true,
		  // e.g. resourcePath img/ and language fr give img/fr/.
		  boolean repertoireLocalise = false;
		  if (configuration.i("localised"))
		  {
			  repertoireLocalise = configuration.f("localised");
		  }
		  String imagePath;
		  if (!repertoireLocalise)
		  {
			  imagePath = resourcePath;
		  }
		  else
		  {
			  imagePath = resourcePath + language + "/";
		  }
		  // switchable and onImageName must be set before setImage, because setImage calls
		  // loadImages, which loads the on image only when switchable is true and a name is
		  // present.
		  this.switchable = configuration.i("image on");
		  if (this.switchable)
		  {
			  this.onImageName = imagePath + configuration.b("image on");
			  this.toggled = false;
		  }
	      this.setImage(imagePath + configuration.b("image"), alignement);
	      
	      // position shifts the alignment offset by a fraction of the screen. Along an axis that
	      // the alignment centres, the fraction applies to half of cl or ck, otherwise to the
	      // whole value; e.g. BOTTOM_LEFT with vertical 0.1 adds n(0.1 * d(cl)).
	      if (configuration.i("position"))
	      {
	    	  final float horizontalPosition = configuration.g("position").c(0);
	    	  final float verticalPosition = configuration.g("position").c(1);
	    	  if (alignement.equals("CENTER") || alignement.equals("CENTER_RIGHT") || alignement.equals("CENTER_LEFT"))
	    	  {
	    		  this.offset[1] += n(verticalPosition * d(applet.cl >> 1));
	    	  }
	    	  else
	    	  {
	    		  this.offset[1] += n(verticalPosition * d(applet.cl));
	    	  }
	    	  if (alignement.equals("CENTER") || alignement.equals("TOP_CENTER") || alignement.equals("BOTTOM_CENTER"))
	    	  {
	    		  this.offset[0] += n(horizontalPosition * d(applet.ck >> 1));
	    	  }
	    	  else
	    	  {
	    		  this.offset[0] += n(horizontalPosition * d(applet.ck));	    	  
	    	  }
	      }
	  }
	  public void show()
	  {
		  this.visible = true;
	  }
	  public void moveBy(final int deltaX, final int deltaY)
	  {
		  this.offset[0] += deltaX;
		  this.offset[1] += deltaY;
	  }
	  /**
	   * Makes the overlay switchable and clears loaded so that the next loadImages fetches the
	   * normal image again; the toggle starts off.
	   */
	  public void setImageOn(final String imagePath)
	  {
		  this.onImageName = imagePath;
		  this.loaded = false;
		  this.toggled = false;
		  this.switchable = true;
	  }
	  public void setImage(final String imagePath, final String alignement) {
	      this.imageName = imagePath;
		  this.loadImages();

		  // Every alignment except CENTER reads image.bM or image.bN, so the image must have
		  // loaded or these lines throw. An unmatched alignment leaves offset as it was.
		  this.scale = this.context.getScale();
	      if (alignement.equals("CENTER"))
	      {
	    	  this.offset[0] = this.applet.ck >> 1;
	    	  this.offset[1] = this.applet.cl >> 1;
	      }
	      else if (alignement.equals("CENTER_RIGHT"))
	      {
	    	  // Edge alignments move the centre in from that edge by half of bM or bN times scale,
	    	  // so under the centre-based test in contains the scaled image reaches exactly to the
	    	  // edge.
	    	  this.offset[0] = this.applet.ck - n(this.scale * d(image.bM >> 1));
	    	  this.offset[1] = this.applet.cl >> 1;
	      }
	      else if (alignement.equals("CENTER_LEFT"))
	      {
	    	  this.offset[0] = n(this.scale * d(image.bM >> 1));
	    	  this.offset[1] = this.applet.cl >> 1;
	      }
	      else if (alignement.equals("TOP_LEFT"))
	      {
	    	  this.offset[0] = n(this.scale * d(image.bM >> 1));
	    	  this.offset[1] = n(this.scale * d(image.bN >> 1));	    	  
	      }
	      else if (alignement.equals("TOP_RIGHT"))
	      {
	    	  this.offset[0] = this.applet.ck - n(this.scale * d(image.bM >> 1));
	    	  this.offset[1] = n(this.scale * d(image.bN >> 1));
	      }
	      else if (alignement.equals("TOP_CENTER"))
	      {
	    	  this.offset[0] = this.applet.ck >> 1;
	    	  this.offset[1] = n(this.scale * d(image.bN >> 1));
	      }
	      else if (alignement.equals("BOTTOM_LEFT"))
	      {
	    	  this.offset[0] = n(this.scale * d(image.bM >> 1));
	    	  this.offset[1] = this.applet.cl - n(this.scale * d(image.bN >> 1));	    	  
	      }
	      else if (alignement.equals("BOTTOM_RIGHT"))
	      {
	    	  this.offset[0] = this.applet.ck - n(this.scale * d(image.bM >> 1));
	    	  this.offset[1] = this.applet.cl - n(this.scale * d(image.bN >> 1));
	      }
	      else if (alignement.equals("BOTTOM_CENTER"))
	      {
	    	  this.offset[0] = this.applet.ck >> 1;
	    	  this.offset[1] = this.applet.cl - n(this.scale * d(image.bN >> 1));
	      }
	      this.visible = true;
	  }
	  public void setToggled(final boolean on)
	  {
		  this.toggled = on;
	  }
	  /**
	   * Hit test on the scaled image rectangle centred at offset: a point counts when twice b of
	   * its distance on each axis is within the scaled bM or bN. Hidden overlays never match.
	   */
	  public boolean contains(final float x, final float y)
	  {
		  boolean result = true;
		  if (this.visible)
		  {
			  result = 2 * b(this.offset[0] - x) <= scale * d(this.image.bM); 
			  result = result && 2 * b(this.offset[1] - y) <= scale * d(this.image.bN);
		  }
		  else
		  {
			  result = false;
		  }
		  return result;
	  }
	  public void hide()
	  {
		  this.visible = false;
		  this.toggled = false;
	  }
	  /**
	   * Used by PointOfInterest.showTitle: a switchable overlay starts on its on image, and any
	   * other overlay stays off.
	   */
	  public void resetToggle()
	  {
		  this.toggled = this.switchable;
	  }
	  public void release()
	  {
		  this.toggled = false;
	  }
	  public boolean isToggled()
	  {
		  return this.toggled;
	  }
	  /**
	   * A non-switchable overlay always ends with toggled false.
	   */
	  public void toggle() {
		  this.toggled = this.switchable && ! this.toggled;
	  }
	  /**
	   * The normal image is fetched once per loaded flag, and a null or empty name just marks it
	   * loaded. onLoaded is set only when switchable is true and an on name exists, so until then
	   * the on image is checked again on every call.
	   */
	  public void loadImages()
	  {
		  if (! this.loaded)
		  {
			  if ((this.imageName != null) && (this.imageName.length() > 0))
			  {
				  this.image = this.context.loadImage(this.imageName);
			  }
			  this.loaded = true;
		  }
		  if (! this.onLoaded)
		  {
			  if (this.switchable && ((this.onImageName != null) && (this.onImageName.length() > 0)))
			  {
				  this.onImage = this.context.loadImage(this.onImageName);
				  this.onLoaded = true;
			  }
		  }
	  }
	  public void draw() {
		  if (this.visible)
		  {
			  this.applet.ae();
			  
			  this.applet.g(3);
			  this.loadImages();
			  this.applet.ag();
			  
			  
			  // While toggled, the on image is drawn at the normal image's scaled size; if the on
			  // image is null, nothing is drawn.
			  if (this.toggled)
			  {
				  if (this.onImage != null)
				  {
					  this.applet.a(this.onImage, this.offset[0], this.offset[1], this.scale * this.image.bM, this.scale * this.image.bN);
				  }
			  } else {
				  if (this.image != null)
				  {
					  this.applet.a(this.image, this.offset[0], this.offset[1], this.scale * this.image.bM, this.scale * this.image.bN);
				  }
			  }
			  this.applet.af();
		  }
	  }
	  int[] offset = new int[2];
	  m image = null;
	  m onImage = null;
	  String imageName = null;
	  boolean loaded = false;
	  boolean onLoaded = false;
	  boolean visible = true;
	  boolean toggled = false;
	  boolean switchable = false;
	  float scale = 1;
	  String onImageName = null;
	}
