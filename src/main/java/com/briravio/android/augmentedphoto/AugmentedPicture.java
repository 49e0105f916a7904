package com.briravio.android.augmentedphoto;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import processing.c.c;
import processing.c.h;
import processing.c.i;
import processing.core.PApplet;
import processing.core.k;
import processing.core.m;
import processing.core.r;

/**
 * Processing sketch overlaying a configured picture on the camera preview, positioned from the
 * device heading and pitch relative to the picture's azimuth and site.
 */
public class AugmentedPicture extends PApplet implements processing.c.b, h, i {
	// Screen dimensions
    int screenWidth = 1280;
    int screenHeight = 800;
    // Default projection angle, will be replaced when the initialization is done
	float defaultFov = 50.0f;
	// Scale of the screen as compared to the reference resolution
	float screenScale = 1.0f;
	// Scale of the map buffer relative to the canvas
	float mapScale = 1.0f;
	// Current position of the picture on the screen
	int[] pos = new int[2];
	// Previous position of the picture on the screen
	int[] prevPos = new int[2];
	// Position of the left arrow on the screen
	int[] leftHotspotPos = new int[2];
	// Position of the right arrow on the screen
	int[] rightHotspotPos = new int[2];
	// Position of the up arrow on the screen
	int[] upHotspotPos = new int[2];
	// Position of the down arrow on the screen
	int[] downHotspotPos = new int[2];
	// Size of the left arrow icon
	int[] leftHotspotSize = new int[2];
	// Size of the right arrow icon
	int[] rightHotspotSize = new int[2];
	// Size of the up arrow icon
	int[] upHotspotSize = new int[2];
	// Size of the down arrow icon
	int[] downHotspotSize = new int[2];
	// Duration of the initialization sequence in frames
	int warmupFrames = 10;
	// Current frame
	int frame = 0;
	// Indicates whether the scene is currently initializing
	boolean warmingUp = true;
	
	// Arrow icons
	m leftArrowIcon;
	m rightArrowIcon;
	m upArrowIcon;
	m downArrowIcon;
	
	// Pictures of the activated and desactivated camera
	m[] cameraIcons = new m[2];
	// Icons for the zoom
	m[] zoomIcons = new m[3];
	// Pictures of the activated and desactivated pictogram
	m[] pictogramIcons = new m[2];
	// Position of the center of the camera icon on the screen
	int[] cameraHotspotPos = new int[2];
	// Size of the camera icons
	int[][] cameraHotspotSize = new int[2][2];
	// Position of the zoom icon on the screen
	int[] zoomHotspot = new int[3];
	// Size of the zoom icons
	int[][] zoomHotspotSize = new int[3][2];
	// Position of the pictogram icon on the screen
	int[] pictogramHotspot = new int[2];
	// Size of the pictogram icons
	int[][] pictogramHotspotSize = new int[2][2];
	// Zoom setting read from the configuration
	boolean zoomEnabled = false;
	// If false, the virtual picture will not appear over the camera image
	boolean augmentedEnabled = false;
	
	// Stores the state of the pictogram
    int compassState = 0;
    
    // Offset to apply to the azimuth
    float angleOffset = 0.0f;
    
    // Indicates whether the camera icon is highlighted
    int cameraHover = 0;
    
    // State of the zoom
    int zoomState = 0;
    
    // Indicates whether the back button is highlighted
    int backHover = 0;
    
    // Pictures of the back button
    m[] backIcons = new m[2];
    
    // Position of the center of the back icon on the screen
    int[] backHotspot = new int[2];
    
    // Size of the back icons
    int[][] backHotspotSize = new int[2][2];
    
    // If true, the picture will be rotated according to the roll angle
    boolean rollEnabled = false;
    
    // Raw heading angle of the device
    float heading;
    
    // Pitch of the device
    float pitch;
    
    // Raw roll angle of the device
    float roll;
    
    // If true, the user has turned the device upside down
    boolean upsideDown = false;
    
    float sensitivity = 7.0f;
    
    // Azimuthal orientation of the picture
    float azimuth;
    
    // Elevation orientation of the picture
    float site;
    
    // Horizontal field of view of the picture
    float fieldOfView;
    
    // Width of the picture
	int viewWidth;
	
	// Height of the picture
	int viewHeight;
	
	// Base width of the loaded picture when operating zoom
	int zoomWidth;
	
	// Base height of the loaded picture when operating zoom
	int zoomHeight;
	
	// Width of the map source picture
	int mapWidth;
	
	// Height of the map source picture
	int mapHeight;
    
    // Camera scene
    c scene;
    
    // Size of the source canvas
    r sourceSize;
    
    // Size of the destination canvas
    r bufferSize;
    
    // Width/height ratio of the incoming canvas
    float aspectRatio;
    
    // Sensor reader providing the device orientation
	processing.c.a_2 sensorReader;
	
	// Canvas that operates all the transformations
	k canvas;
	
	// Angle covered by a horizontal pixel of the canvas
	float pixelAngle;
	
	// Path of the base directory 
	String baseDir;
	
	// Path of the NC directory
	String ncDir;
	
	// Path of the lf directory
	String lfDir;
	
	// Link returned with the photo path once the photograph is done
	String linkUrl;
	
	// Picture superimposed on the camera video
	m picture;
	
	// True if the natural orientation of the device is landscape
	boolean landscape = false;
	
	// Vertical tolerance of the zoom hotspots as a ratio of the icon height
	final float hoverRatio = 0.5f;
	
	// Vertical offset of the zoom in/out hotspots as a ratio of the icon height
	final float hotspotRatio = 0.25f;
	
	final float maxZoom = 5.0f;
    
	/**
	* Returns the orientation of the device : landscape, portrait or square
	*/
    public int getOrientation(Display display) {
		int orientation;
		if (display.getWidth() == display.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else {
			if(display.getWidth() < display.getHeight()) {
				orientation = Configuration.ORIENTATION_PORTRAIT;
			} else {
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}
    
    /**
     * Loads a picture from the lf directory
     */
    public m loadLocalPicture(String path) {
		// A null lfDir leaves the path unprefixed; lfDir ends with a separator, so the path is
		// appended directly.
		return super.p(lfDir != null ? (lfDir + path) : path);
	}
	
	/**
	* Initializes the application upon creation
	*/
    @Override
	public void a() {	
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = getOrientation(display);
		int rotation = display.getRotation();
		// True when the display's natural orientation is landscape: landscape at 0 or 180 degrees,
		// or portrait at 90 or 270 degrees.
		landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE && rotation == Surface.ROTATION_0)
							|| (orientation == Configuration.ORIENTATION_LANDSCAPE && rotation == Surface.ROTATION_180)
							|| (orientation == Configuration.ORIENTATION_PORTRAIT && rotation == Surface.ROTATION_90)
							|| (orientation == Configuration.ORIENTATION_PORTRAIT && rotation == Surface.ROTATION_270);
		
		// Initializes the scene
		scene = new c(this, 1920, 1080, 10);
		// Loads the intent parameters
		String json = null;
		Intent intent = getIntent();
    	// Each extra is read only when present, so a missing directory leaves its field null and
    	// the pictures are loaded by bare path.
    	if (intent != null && intent.hasExtra("baseDir")) {
			baseDir = intent.getExtras().getString("baseDir");
		}
		if(intent != null && intent.hasExtra("ncDir")) {
			ncDir = intent.getExtras().getString("ncDir");
		}
		if(intent != null && intent.hasExtra("lfDir")) {
			lfDir = intent.getExtras().getString("lfDir");
		}
    	if(intent != null && intent.hasExtra("photoPrefix")) {
			scene.b(intent.getExtras().getString("photoPrefix"));
		}
    	if(intent != null && intent.hasExtra("json")) {
			json = intent.getExtras().getString("json");
		}
		// Without the picture description the activity closes at once with result 2005, the same
		// code used for every exit without a photo.
		if (json == null) {
            setResult(2005);
			finish();
		} else {
			json = null;
			// The camera configuration is a second required extra; its absence ends the activity
			// the same way.
			if(intent != null && intent.hasExtra("AugmentedPictureParameters.json")) {
				json = intent.getExtras().getString("AugmentedPictureParameters.json");
			}
			if (json == null) {
	            setResult(2005);
				finish();
			} else {
				// Loads the configuration parameters of the camera
				loadConfig(processing.a.b.a(json));
				l(0);
				
				
				// Parses the configuration file
				g(3);
				// "json" is read again because the json variable was reused for the camera
				// configuration.
				json = intent.getExtras().getString("json");
				loadPictureConfig(processing.a.b.a(json));
				
				// Arrow anchors use the canvas size: left and right arrows sit at a quarter in
				// from each side at mid-height, up and down arrows at the centre column, inset by
				// the up arrow's unscaled height.
				leftHotspotPos[0] = ck >> 2;
				leftHotspotPos[1] = cl >> 1;
				rightHotspotPos[0] = ck - (ck >> 2);
				rightHotspotPos[1] = cl >> 1;
				upHotspotPos[0] = ck >> 1;
				upHotspotPos[1] = upArrowIcon.bN;
				downHotspotPos[0] = ck >> 1;
				downHotspotPos[1] = cl - upArrowIcon.bN;
				
				// Icon sizes are scaled by screenScale, so loadConfig must have run before this
				// point.
				leftHotspotSize[0] = PApplet.n(leftArrowIcon.bM*screenScale);
				leftHotspotSize[1] = PApplet.n(leftArrowIcon.bN*screenScale);
				rightHotspotSize[0] = PApplet.n(rightArrowIcon.bM*screenScale);
				rightHotspotSize[1] = PApplet.n(rightArrowIcon.bN*screenScale);
				upHotspotSize[0] = PApplet.n(upArrowIcon.bM*screenScale);
				upHotspotSize[1] = PApplet.n(upArrowIcon.bN*screenScale);
				downHotspotSize[0] = PApplet.n(downArrowIcon.bM*screenScale);
				downHotspotSize[1] = PApplet.n(downArrowIcon.bN*screenScale);
				
				q(8.0F);
				b(0.0f, 137.0f, 72.0f);
				c(0.0f, 137.0f, 72.0f);
				
				// Creates the sensor reader
				sensorReader = new processing.c.a_2(this, (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
				
				// Enables the sensor reader
				sensorReader.a();
			}
		}
	}
    
    @Override
    public void a(float azimuth_, float site_, float roll_, long timePointMsec_, int accuracy_) {
    	// The heading is negated, so a positive difference from azimuth in drawScene shows the
    	// left arrow.
    	heading = -azimuth_;
    	roll = roll_;
    	pitch = site_;
    }
    
    /**
	 * Loads the configuration parameters of the camera
	 */
	public void loadConfig(processing.a.b config) {
		// Must run before loadPictureConfig, whose rollEnabled depends on augmentedEnabled.
		zoomEnabled = config.f("zoom");
		augmentedEnabled = config.f("augmented");
		// When "no compass at start" is set, the pictogram starts in state 1 and c() pins the
		// heading to azimuth + angleOffset.
		if (config.i("no compass at start")) {
			compassState = 1;
		}
		if (config.i("angle offset when fixed")) {
			angleOffset = config.d("angle offset when fixed");
		}
    	// Computes the scale from the reference screen size
    	processing.a.a_2 screenSize = config.g("screen-size");
    	screenWidth = screenSize.b(0);
        screenHeight = screenSize.b(1);
        // screenScale is the smaller of the two ratios, so icons fit both axes, e.g. 1920x1200
        // against 1280x800 gives min(1.5, 1.5) = 1.5.
        screenScale = b(ck/PApplet.d(screenWidth), cl/PApplet.d(screenHeight));
    	
		leftArrowIcon = loadLocalPicture(config.b("left arrow"));
    	rightArrowIcon = loadLocalPicture(config.b("right arrow"));
    	upArrowIcon = loadLocalPicture(config.b("up arrow"));
    	downArrowIcon = loadLocalPicture(config.b("down arrow"));
    	
    	// Loads the icons
    	processing.a.b icons = config.h("icons");
    	
    	processing.a.b icon = icons.h("camera");
    	cameraIcons[1] = loadLocalPicture(icon.b("ON"));
    	cameraIcons[0] = loadLocalPicture(icon.b("OFF"));
    	
    	processing.a.a_2 hotspot = icon.g("hotspot");
    	// The camera hotspot x is measured from the right edge: the reference offset from the
    	// reference width is scaled and added to the canvas width.
    	cameraHotspotPos[0] = ck + PApplet.n((hotspot.b(0)-screenWidth)*screenScale);
    	cameraHotspotPos[1] = PApplet.n(hotspot.b(1)*screenScale);
    	cameraHotspotSize[0][0] = PApplet.n(cameraIcons[0].bM*screenScale);
    	cameraHotspotSize[0][1] = PApplet.n(cameraIcons[0].bN*screenScale);
    	cameraHotspotSize[1][0] = PApplet.n(cameraIcons[1].bM*screenScale);
    	cameraHotspotSize[1][1] = PApplet.n(cameraIcons[1].bN*screenScale);
    	
    	icon = icons.h("pictogram");
    	pictogramIcons[1] = loadLocalPicture(icon.b("ON"));
    	pictogramIcons[0] = loadLocalPicture(icon.b("OFF"));
    	
    	hotspot = icon.g("hotspot");
    	pictogramHotspot[0] = PApplet.n(hotspot.b(0)*screenScale);
    	pictogramHotspot[1] = PApplet.n(hotspot.b(1)*screenScale);
    	pictogramHotspotSize[0][0] = PApplet.n(pictogramIcons[0].bM*screenScale);
    	pictogramHotspotSize[0][1] = PApplet.n(pictogramIcons[0].bN*screenScale);
    	pictogramHotspotSize[1][0] = PApplet.n(pictogramIcons[1].bM*screenScale);
    	pictogramHotspotSize[1][1] = PApplet.n(pictogramIcons[1].bN*screenScale);
    	
    	icon = icons.h("back");
    	backIcons[1] = loadLocalPicture(icon.b("ON"));
    	backIcons[0] = loadLocalPicture(icon.b("OFF"));
    	
    	hotspot = icon.g("hotspot");
    	backHotspot[0] = PApplet.n(hotspot.b(0)*screenScale);
    	backHotspot[1] = PApplet.n(hotspot.b(1)*screenScale);
    	backHotspotSize[0][0] = PApplet.n(backIcons[0].bM*screenScale);
    	backHotspotSize[0][1] = PApplet.n(backIcons[0].bN*screenScale);
    	backHotspotSize[1][0] = PApplet.n(backIcons[1].bM*screenScale);
    	backHotspotSize[1][1] = PApplet.n(backIcons[1].bN*screenScale);
    	
    	
    	icon = icons.h("zoom");
    	zoomIcons[2] = loadLocalPicture(icon.b("OutON"));
    	zoomIcons[1] = loadLocalPicture(icon.b("InON"));
    	zoomIcons[0] = loadLocalPicture(icon.b("OFF"));
    	
    	hotspot = icon.g("hotspot");
    	zoomHotspot[0] = PApplet.n(hotspot.b(0)*screenScale);
    	zoomHotspot[1] = PApplet.n(hotspot.b(1)*screenScale);
    	zoomHotspotSize[0][0] = PApplet.n(zoomIcons[0].bM*screenScale);
    	zoomHotspotSize[0][1] = PApplet.n(zoomIcons[0].bN*screenScale);
    	zoomHotspotSize[1][0] = PApplet.n(zoomIcons[1].bM*screenScale);
    	zoomHotspotSize[1][1] = PApplet.n(zoomIcons[1].bN*screenScale);
    	zoomHotspotSize[2][0] = PApplet.n(zoomIcons[2].bM*screenScale);
    	zoomHotspotSize[2][1] = PApplet.n(zoomIcons[2].bN*screenScale);
	}
    
    /**
	 * Intercepts the back button
	 */
	@Override
	public boolean a(int keyCode_, KeyEvent event_) {
		// Back closes with result 2005; home, menu and search fall through to the default
		// handling; other keys are reported as unhandled.
		switch(keyCode_) {
			case KeyEvent.KEYCODE_BACK:
				setResult(2005);
    			finish();
    			return true;
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_SEARCH:
				return super.a(keyCode_, event_);
			default:
    			return false;
		}
	}
    
    /**
     * Loads a picture from the NC directory
     */
    public m loadNcPicture(String path) {
		return super.p(ncDir != null ? (ncDir + path) : path);
	}
    
    /**
     * Unloads the application and destroys all sensible elements
     */
    @Override
    public void b() {
    	// Releases the scene and sensor reader, drops the icons and closes the activity with 2005.
    	super.b();
    	
    	// Erases the scene
    	scene.l();
    	ce.b(scene);
    	scene.b();
    	scene = null;
    	
    	// Releases the sensor system
    	if (sensorReader != null) {
    		sensorReader.b();
    		sensorReader.c();
    	}
    	sensorReader = null;
    	
    	// Releases the picture
    	if (picture != null) {
    		ce.b(picture);
    	}
    	picture = null;
    	
    	// Unloads the icons
    	cameraIcons[1] = null;
    	cameraIcons[0] = null;
    	
    	zoomIcons[1] = null;
    	zoomIcons[0] = null;
    	
    	pictogramIcons[1] = null;
    	pictogramIcons[0] = null;
    	
    	backIcons[1] = null;
    	backIcons[0] = null;
    	
    	rightArrowIcon = null;
        leftArrowIcon = null;
        upArrowIcon = null;
        downArrowIcon = null;
        
        Z();
        
        setResult(2005);
        finish();
    }
	
	/**
	 * Loads the parameters of the picture to superimpose
	 */
	public void loadPictureConfig(processing.a.b config) {
		// Roll rotation applies only with the overlay, the one place drawScene turns the picture.
		rollEnabled = config.f("roll") & augmentedEnabled;
		picture = loadNcPicture(config.b("picture"));
		azimuth = (float) config.e("azimuth");
		o("Azimut de l'image : " + azimuth);
		site = (float) config.e("site");
		
		fieldOfView = (float) config.e("field of view");
		
		// viewWidth represents the width of the picture at the scale of the source canvas
		viewWidth = PApplet.n(cf*fieldOfView/defaultFov);
		
		// viewHeight is therefore related to this ratio
		viewHeight = PApplet.n((float)(viewWidth*picture.bN/picture.bM));
		
		// Starts off-screen so nothing shows before the first real position.
		pos[0] = prevPos[0] = -500;
		pos[1] = prevPos[1] = -500;
		
		linkUrl = config.b("link");
		pixelAngle = defaultFov/(cf+0.0f);
	}

	/**
	 * Draws a frame; the first frames initialize the scene
	 */
	@Override
	public void c() {
		// Nonzero compassState pins the heading to the picture azimuth plus offset, overriding
		// sensor readings.
		if(compassState != 0) {
			heading = azimuth + angleOffset;
		}
		if(warmingUp) {
			if(frame < warmupFrames) {
				l(0);
			} else {
				warmingUp = false;
			}
			
			// The scene is set up halfway through warm-up, e.g. at frame 5 of 10; the frames
			// before it only clear the screen.
			if(frame == warmupFrames >> 1) {
				// Initializes the scene
				scene.a();
				
				// Computes the aspect ratio of the scene
				aspectRatio = (scene.bM+0.0f)/(scene.bN+0.0f);
				
				// Gets the size of the source canvas
				sourceSize = scene.n();
				
				// Creates a destination canvas that fits the resized output
				canvas = b(PApplet.n(sourceSize.a), PApplet.n(sourceSize.b));
				
				// Gets the size of the buffer
				bufferSize = scene.m();
				
				// Stores the aspect ratio of the output
				aspectRatio = scene.c();
				
				// Stores the current field of view
				defaultFov = (float) scene.f();
				
				// Updates the picture view dimensions
				viewWidth = PApplet.n(sourceSize.a*fieldOfView/defaultFov);
				viewHeight = PApplet.n((float)(viewWidth*picture.bN/picture.bM));
				mapWidth = PApplet.n(bufferSize.a*fieldOfView/defaultFov);
				mapHeight = PApplet.n((float)(mapWidth*picture.bN/picture.bM));
				
				// Computes the map scale
				mapScale = (bufferSize.a+0.0f)/(canvas.bM+0.0f);
				
				// Computes the angle of a pixel on the canvas
				pixelAngle = defaultFov/(sourceSize.a+0.0f);
				
				m map = new m(mapWidth, mapHeight, 2);
				map.a(picture, 0, 0, picture.bM, picture.bN, 0, 0, mapWidth, mapHeight);
				scene.a(map);
			}
			
			frame++;
		} else {
			// Updates the state of the upside-down mode
			if(pitch < -45.0f) {
				upsideDown = true;
			} else {
				upsideDown = false;
			}
			
			l(0);
			
			// Displays the scene
			drawScene();
		}
	}
	
	/**
	* The callback that is invoked when a photo has been taken and saved to the specified file
	*/
	@Override
	public void c(String path) {
		MediaScannerConnection.scanFile(this, new String[] {path}, null, null);
		
		// With a link, the result carries the link plus the photo path as a query parameter;
		// otherwise 2005 as for a cancel.
		if(linkUrl != null && linkUrl.length() != 0) {
			Intent data = new Intent();
			data.putExtra("targetIFOI", linkUrl + "&photo="+path);
			setResult(RESULT_OK, data);
		} else {
			setResult(2005);
		}
        finish();
	}
	
	/**
	 * Displays the camera video on the screen
	 */
	public void drawScene() {
		// Heading and pitch angles relative to the ones of the picture
		float hd = heading - azimuth;
		float he = pitch - site;
		
		// Picture field of view
		float pfov = (0.5f)*defaultFov;
		
		// Half vertical fov of the picture, derived from its aspect ratio, e.g. 25 degrees *
		// 600/800 = 18.75.
		float pvfov2 = ((picture.bN+0.0f)*pfov)/(picture.bM+0.0f);
		
		// "Normalizes" hd
		if(hd > 180.0f){
			hd -= 360.0f;
		} else if (hd < -180.0f){
			hd += 360.0f;
		}
		
		l(0);
		// Draws on the resized canvas
		canvas.d();
		canvas.L();
		canvas.v(0);
		canvas.i(3);
		if(!upsideDown) {
			// Displays the camera video
			canvas.a(scene, canvas.bM >> 1, canvas.bN >> 1,
					canvas.bM, PApplet.n(canvas.bM/aspectRatio));
			
			// If we are close enough to the picture
			if(b(hd) < defaultFov + fieldOfView && augmentedEnabled) {
				// Computes the position of the picture
				pos[0] = PApplet.n((canvas.bM >> 1) - hd/pixelAngle);
				
				// Computes the y position of the picture
				//  We need to take pixelAngle, which is the angle of a horizontal pixel, into account to get the proper height
				int newPos = PApplet.n((canvas.bN >> 1) + (pitch - site)/pixelAngle);
				
				// Filters the vertical shift
				if(c(newPos-pos[1]) > 2) {
					prevPos[1] = pos[1];
					pos[1] = newPos;
				}
				
				// Draws the current picture on the video
				canvas.u();
				canvas.c((float) pos[0], (float) pos[1]);
				// Rotates the picture according to the roll
				if(rollEnabled) {
					canvas.d(b(roll)*3.1415927f/180.0f);
				}
				canvas.a(picture, 0.0f, 0.0f, viewWidth, viewHeight);
				
				// Computes the position of the map
				canvas.v();
				scene.a((0.5*bufferSize.a-mapScale*(hd)/pixelAngle),
						 (0.5*bufferSize.b+mapScale*(pitch - site)/pixelAngle));
			}
			
		} else {
			// Displays the picture alone
			canvas.a(picture, canvas.bM >> 1, canvas.bN >> 1,
						 viewWidth,
						 viewHeight);
		}
		canvas.e();
		
		// Displays the resized canvas
		a(canvas, cf >> 1, cg >> 1, cf, PApplet.n(cf/aspectRatio));
		
		if(augmentedEnabled) {
			// If we are not within the fov, displays the vertical and horizontal arrows
			if(hd > pfov) {
				a(leftArrowIcon, leftHotspotPos[0], leftHotspotPos[1], leftHotspotSize[0], leftHotspotSize[1]);
			} else if (hd < -pfov) {
				a(rightArrowIcon, rightHotspotPos[0], rightHotspotPos[1], rightHotspotSize[0], rightHotspotSize[1]);
			}
	
			if(he > pvfov2) {
				a(downArrowIcon, downHotspotPos[0], downHotspotPos[1], downHotspotSize[0], downHotspotSize[1]);
			} else if (he < -pvfov2) {
				a(upArrowIcon, upHotspotPos[0], upHotspotPos[1], upHotspotSize[0], upHotspotSize[1]);
			}
		}
		
		if(!upsideDown) {
			if(augmentedEnabled) {
				a(pictogramIcons[compassState], pictogramHotspot[0], pictogramHotspot[1],
							pictogramHotspotSize[compassState][0], pictogramHotspotSize[compassState][1]);
			}
			a(cameraIcons[cameraHover], cameraHotspotPos[0], cameraHotspotPos[1],
					cameraHotspotSize[cameraHover][0], cameraHotspotSize[cameraHover][1]);
			
			if(zoomEnabled) {
				a(zoomIcons[0], zoomHotspot[0], zoomHotspot[1], zoomHotspotSize[0][0], zoomHotspotSize[0][1]);
				if(zoomState != 0) {
					a(zoomIcons[zoomState], zoomHotspot[0], zoomHotspot[1], zoomHotspotSize[zoomState][0], zoomHotspotSize[zoomState][1]);
				}
			}
		}
		
		a(backIcons[backHover], backHotspot[0], backHotspot[1],
						backHotspotSize[backHover][0], backHotspotSize[backHover][1]);
	}
	
	@Override
	public void e() {
		scene.i();
	}
	
	/**
	 * Updates the state of the buttons from the pointer position
	 */
	@Override
	public void f() {
		
		// Highlights the back icon
		int r = backIcons[0].bM >> 1;
		int dx = cm - backHotspot[0];
		int dy = cn - backHotspot[1];
		// Back uses a circular hotspot with radius half the OFF icon width, compared squared to
		// avoid a root.
		int d = dx*dx + dy*dy;
		backHover = d < r*r ? 1 : 0;
		
		if(!upsideDown) {
			if(augmentedEnabled) {
				// Processes the pictogram button
				r = pictogramIcons[0].bM >> 1;
				dx = cm - pictogramHotspot[0];
				dy = cn - pictogramHotspot[1];
				d = dx*dx + dy*dy;
				
				if(d < r*r) {
					// Toggles compassState between 0 and 1.
					compassState++;
					compassState &= 1;
				}
			}
			
			// Processes the camera icon
			dx = cm - cameraHotspotPos[0];
			dy = cn - cameraHotspotPos[1];
			// The camera hotspot is a rectangle checked against the size of the current hover
			// state's icon.
			cameraHover = c(dx) < cameraHotspotSize[cameraHover][0] &&
										c(dy) < cameraHotspotSize[cameraHover][1] ? 1 : 0;
			
			// Processes the zoom icon
			dx = cm - zoomHotspot[0];
			// The zoom icon is split vertically: the upper half zooms in, the lower half zooms
			// out, each shifted a quarter icon height from the centre.
			dy = cn - (zoomHotspot[1] - PApplet.n((zoomHotspotSize[zoomState][1])*hotspotRatio));
			if(zoomEnabled && c(dx) < zoomHotspotSize[zoomState][0] && c(dy) < zoomHotspotSize[zoomState][1]*hoverRatio) {
				zoomState = 1;
				// Sets the scene for a zoom in
				scene.a(3);			
				// Updates the fov ratio
				defaultFov = (float) scene.f();
				// Updates the picture view dimensions
				viewWidth = PApplet.n(sourceSize.a*fieldOfView/defaultFov);
				viewHeight = PApplet.n((float)(viewWidth*picture.bN/picture.bM));
				// Updates the aspect ratio
				aspectRatio = scene.c();
				// Computes the angle of a pixel on the picture
				pixelAngle = defaultFov/(sourceSize.a+0.0f);
				// Updates the size of the map
				mapWidth = PApplet.n(bufferSize.a*fieldOfView/defaultFov);
				mapHeight = PApplet.n((float)(mapWidth*picture.bN/picture.bM));
				// Resizes the picture to the new map size
				m map = new m(mapWidth, mapHeight, 2);
				map.a(picture, 0, 0, picture.bM, picture.bN, 0, 0, mapWidth, mapHeight);
				scene.a(map);
			} else {
				dy = cn - (zoomHotspot[1] + PApplet.n((zoomHotspotSize[zoomState][1])*hotspotRatio));
				if(zoomEnabled && c(dx) < zoomHotspotSize[zoomState][0] && c(dy) < zoomHotspotSize[zoomState][1]*hoverRatio) {
					zoomState = 2;
					// Sets the scene for a zoom out
					scene.b(3);
					// Updates the fov ratio
					defaultFov = (float) scene.f();
					// Updates the picture view dimensions
					viewWidth = PApplet.n(sourceSize.a*fieldOfView/defaultFov);
					viewHeight = PApplet.n((float)(viewWidth*picture.bN/picture.bM));
					// Updates the aspect ratio
					aspectRatio = scene.c();
					// Computes the angle of a pixel on the picture
					pixelAngle = defaultFov/(sourceSize.a+0.0f);
					
					// The sizes are computed along the axis that limits the output
					if(aspectRatio*cg > cf) {
						// On the x axis
						// we have scene.bM --> fov, zoomWidth --> defaultFov
						zoomWidth = PApplet.n(scene.bM*fieldOfView/defaultFov);
						
						// zoomHeight is therefore related to this ratio
						zoomHeight = PApplet.n((float)(zoomWidth*picture.bN/picture.bM));
						
						// The size of the map also depends on the fov
						mapWidth = PApplet.n(bufferSize.a*fieldOfView/defaultFov);
						mapHeight = PApplet.n((float)(mapWidth*picture.bN/picture.bM));
					} else {
						// On the y axis
						// we have scene.bN --> fov, zoomHeight --> defaultFov
						zoomHeight = PApplet.n(scene.bN*fieldOfView/defaultFov);
						
						// zoomWidth is therefore related to this ratio
						zoomWidth = PApplet.n((float)(zoomHeight*picture.bM/picture.bN));
						
						// The size of the map also depends on the fov
						mapHeight = PApplet.n(bufferSize.b*fieldOfView/defaultFov);
						mapWidth = PApplet.n((float)(mapHeight*picture.bM/picture.bN));
					}
					// Resizes the picture to the new map size
					m map = new m(mapWidth, mapHeight, 2);
					map.a(picture, 0, 0, picture.bM, picture.bN, 0, 0, mapWidth, mapHeight);
					scene.a(map);
				} else {
					zoomState = 0;
				}
			}
		}
	}
	
	/**
	 * Triggers the action of the highlighted button
	 */
	@Override
	public void g() {
		// finish() does not return early, so a pending camera press is still handled below.
		if(backHover == 1) {
			// Clears the highlight of the back button
    		backHover = 0;
    		// Exits immediately
			setResult(2005);
    		finish();
		}
		if(cameraHover == 1) {
			scene.g();
		}
		// Releasing the pointer always clears the camera highlight and zoom state.
		cameraHover = 0;
		zoomState = 0;
	}
}
