/*
 * Shows the camera preview with a point-of-interest picture, or a two-slot animation of cached
 * frames, placed by comparing the sensor heading and pitch against the configured azimuth and
 * site, with guide arrows, a compass rose, a haircross and buttons around it. a() reads the intent
 * extras, loads the layout JSON (a built-in default when none is passed) and then the
 * point-of-interest JSON, and finally starts the orientation sensor, whose callback stores
 * heading, pitch and roll. c() runs a black start-up fade and then draws either the frozen image
 * or drawFrame(). f() toggles the freeze and compass states or ends the activity, and each
 * finish() call here is preceded by setResult().
 */
package com.briravio.android.timemachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.util.Arrays;

import processing.a.b;
import processing.a.e;
import processing.c.h;
import processing.c.i;
import processing.core.PApplet;
import processing.core.m;

public class TM_Haircross extends PApplet implements processing.c.b, h, i {

	/**
	 * Result code set on exits that carry no target link: missing config JSON, back key, back
	 * button, teardown, or a photo or picture tap without a link.
	 */
	private static final int RESULT_CODE_ACTION_COMPLETED = 2005;

	m arrowLeft, arrowRight, arrowUp, arrowDown;

// Back button

	m backButton;

	processing.c.c camera;
	
// image folders

	String ncDir;
	String lfDir;
	/**
	 * After a() swaps the two values, this holds the larger screen dimension despite its name, and
	 * it is used as the drawing width; screenLong is used as the height.
	 */
	int screenShort;
	private int screenLong;
	
// map button

    m mapButton;

// state of the freeze/unfreeze button

	int freezeState;

// state of the compass/independent roll button

	int compassState;

// what has been frozen

	m frozenImage;

// font for the compass rose labels

	processing.core.i font;

// bearing (degrees), pitch and roll from the orientation sensor

	float heading;
	float pitch, roll;

// compass rose picture

	CompassRose compassRose;

// cache and base directories
	
	String cacheDir, baseDir;

	processing.c.a_2 orientationSensor;

// degrees per screen pixel

	float degreesPerPixel;
	
// information relative to the point in space

	String poiId;
	m picture;

	/**
	 * Compared with heading and pitch in drawFrame() to place the picture and pick the guide
	 * arrows.
	 */
	float azimuth, site;	// site and azimuth bearing, from the config
	float fieldOfView;		// angular width of the picture, from the config

	/**
	 * imageWidth is screenShort * fieldOfView / referenceFov, e.g. 1280 * 25 / 50 = 640 px;
	 * imageHeight follows the picture's or the first animation frame's proportions.
	 */
	int imageWidth, imageHeight;	// picture size on screen

	String link;

// Horizontal view

	m horizontalPicture;		// horizontal image
	int horizontalWidth, horizontalHeight;	// horizontal image size, fitted to the screen

// Carousel

	String animationDir;
	/**
	 * Relative paths (animationDir/name) of the .png frames, later prefixed with cacheDir by
	 * loadCacheImage().
	 */
	e animationFrames;

	/**
	 * Only two frames are in memory at once; frame k is shown from slot k % 2 and
	 * advanceAnimation() refills the slot just shown.
	 */
	m[] animationImages; // the images in the carousel as displayed (pre-loaded)
	int frameTime;		// when the picture reached the screen centre (millis)

	float aspectRatio = 1.7777778f;	// preview aspect ratio (width / height)

	float referenceFov = 50.0f; // horizontal field of view of the screen, in degrees

	/**
	 * Set to (-500, -500) by loadConfig() and moved only when drawFrame() places the picture; f()
	 * hit-tests taps against it.
	 */
	int[] poiPosition = new int[2];	// screen position of the point of interest
	boolean hasHorizontal = false;
	boolean hasAnimation = false;
	final int frameStep = 2;

	/**
	 * Counts animation frames played; also selects the slot (frameIndex % 2) to draw.
	 */
	int frameIndex = 0;		// which of the animation frames is displayed
	boolean holding = false; // whether the animation is playing

	/**
	 * Playback starts once the time since frameTime exceeds this, in the same units as frameTime.
	 */
	final int holdMillis = 1000; // how long to wait at screen centre before playing

	boolean nearCenter = false;
	boolean animationDone = false;
	
// screen position, width and height of the icons, from the layout file
	
	int[] arrowLeftPos = new int[2];
	int[] arrowRightPos = new int[2];
	int[] arrowUpPos = new int[2];
	int[] arrowDownPos = new int[2];	

	int[] arrowLeftSize = new int[2];
	int[] arrowRightSize = new int[2];
	int[] arrowUpSize = new int[2];
	int[] arrowDownSize = new int[2];

	/**
	 * fadeCounter runs from 0 past fadeFrames; c() paints black until it reaches fadeFrames, then
	 * clears fading.
	 */
	int fadeFrames = 10;		// frames of black screen at start-up
	int fadeCounter = 0;		// start-up frame counter
	boolean fading = true;		// start-up still happening ?
	
	/**
	 * Index 0 holds the OFF icon and index 1 the ON icon, so freezeState and compassState index
	 * these arrays directly.
	 */
	m[] freezeIcons = new m[2];
	m[] compassIcons = new m[2];
	int freezePos[][] = new int[2][2];
	int freezeSize[][] = new int[2][2];
	int compassPos[][] = new int[2][2];
	int compassSize[][] = new int[2][2];	

	int[] backPos = new int[2];
	int[] backSize = new int[2];
	int[] mapPos = new int[2];
	int[] mapSize = new int[2];
	String locateMeUrl = null; // target opened by the map button

	boolean frozen = false;

	boolean started = false;

	int timeoutMillis = 3000;

    float smoothing = 5f;

// others

	int mode = 0;

	// Une image se place selon l'azimuth/roll du POI si le parametre rollEnabled est a true
	// si c'est false, l'image s'affiche simplement rectangulaire devant l'axe visuel centrale
	protected boolean rollEnabled=false;
	
	// affiche le reticule et les boutons gel/boussole
	protected boolean haircrossEnabled=false;
	
	// Si le telephone est a plat (horizon)
	// afficher l'image horizontale (ou l'image) au lieu de l'appareil photo
	protected boolean showImageWhenHorizontal = true;

	SensorManager sensorManager = null;

	/**
	 * Set in c() when pitch drops below -45 degrees; drawFrame() then may show the still picture
	 * instead of the camera and hides the freeze icon.
	 */
	boolean belowHorizon = false;

// Whether the device's natural orientation is landscape
	
 boolean landscape = false;

// Most recently shot photo
	
	private String currentPhoto = null;

	// shape of the display: square, portrait or landscape
	public int screenOrientation(Display display) {
		// Equal sides give square, a narrower width gives portrait, anything else landscape.
		if (display.getWidth() == display.getHeight()) {
			return Configuration.ORIENTATION_SQUARE;
		}
		if (display.getWidth() < display.getHeight()) {
			return Configuration.ORIENTATION_PORTRAIT;
		}
		return Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Prefixes lfDir when set; CompassRose loads its background through this.
	 */
	public m loadLfImage(String name) {
		return super.p(lfDir != null ? lfDir + name : name);
	}

	/**
	 * Startup sequence; screenShort and screenLong must be set before loadLayout() and
	 * loadConfig(), which both scale from them.
	 */
	@Override
	public void a() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientation = screenOrientation(display);
		int rotation = display.getRotation();
		// True when the current shape is landscape at rotation 0 or 180, or portrait at 90 or 270,
		// i.e. the device's natural orientation is landscape.
		landscape = orientation == Configuration.ORIENTATION_LANDSCAPE && rotation == Surface.ROTATION_0
				|| orientation == Configuration.ORIENTATION_LANDSCAPE && rotation == Surface.ROTATION_180
				|| orientation == Configuration.ORIENTATION_PORTRAIT && rotation == Surface.ROTATION_90
				|| orientation == Configuration.ORIENTATION_PORTRAIT && rotation == Surface.ROTATION_270;

		camera = new processing.c.c(this, 1280, 720, 15);

		screenShort = ck;
		screenLong = cl;
		// Keeps the larger dimension in screenShort: ck = 720, cl = 1280 gives screenShort = 1280,
		// screenLong = 720.
		if (screenLong > screenShort) {
			int t = screenLong;
			screenLong = screenShort;
			screenShort = t;
		}
		l(0); // black background
		g(3);
		{
			Intent intent = getIntent();
			if (intent != null && intent.hasExtra("baseDir"))
				baseDir = intent.getExtras().getString("baseDir");
			if (intent != null && intent.hasExtra("cacheDir"))
				cacheDir = intent.getExtras().getString("cacheDir");
			if (intent != null && intent.hasExtra("ncDir"))
				ncDir = intent.getExtras().getString("ncDir");
			if (intent != null && intent.hasExtra("lfDir"))
				lfDir = intent.getExtras().getString("lfDir");
			if (intent != null && intent.hasExtra("photoPrefix"))
				camera.b(intent.getExtras().getString("photoPrefix"));
			String json = null;
			if (intent != null && intent.hasExtra("json"))
				json = intent.getExtras().getString("json");
			// Without the point-of-interest JSON the activity ends at once and nothing below,
			// including the sensor, is created.
			if (json == null) {
				setResult(RESULT_CODE_ACTION_COMPLETED);
				finish();
				return;
			}
			String trmJson = null;
			if (intent != null && intent.hasExtra("TimeMachine.json"))
				trmJson = intent.getExtras().getString("TimeMachine.json");
			// Default layout used when the caller passes no TimeMachine.json; it defines a
			// reference screen, the compass icons, arrows, rose background, font and back button.
			if (trmJson == null)
				trmJson = "{\"reference screen\":{\"width\":1280,\"height\":750},\"compassInfo\":{\"icons\":{\"compass\":{\"ON\":\"CompassON.png\",\"OFF\":\"CompassOFF.png\",\"right\":10,\"bottom\":10},\"freeze\":{\"ON\":\"FreezeON.png\",\"OFF\":\"FreezeOFF.png\",\"right\":10,\"top\":10},\"fleche-gauche\":{\"ON\":\"fleche-gauche.png\",\"left\":50,\"centerV\":0},\"fleche-droite\":{\"ON\":\"fleche-droite.png\",\"right\":50,\"centerV\":0},\"fleche-haut\":{\"ON\":\"fleche-haut.png\",\"top\":50,\"centerH\":0},\"fleche-bas\":{\"ON\":\"fleche-bas.png\",\"bottom\":50,\"centerH\":0}},\"fondrose\":\"FondRose.png\",\"text\":{\"font\":\"Roboto-Regular-48.vlw\",\"size\":48}},\"icons\":{\"back\":{\"ON\":\"Back.png\",\"left\":20,\"top\":30}}}";
			if (intent != null && intent.hasExtra("locateMeURL"))
				locateMeUrl = intent.getExtras().getString("locateMeURL");
	
			// loadLayout() creates the compass rose with the current referenceFov, so the rose and
			// drawFrame() share the same 50 degree field.
			loadLayout(processing.a.b.a(trmJson));
			loadConfig(processing.a.b.a(json));
			// Angle covered by one screen pixel, e.g. 50 / 1280 ≈ 0.039 degrees; drawFrame()
			// divides angle offsets by it to get pixels.
			degreesPerPixel = referenceFov / (screenShort + 0.0f);
			freezeState = 0;
			// State 1 enables heading-based placement, the left/right arrows and the compass rose
			// in drawFrame().
			compassState = 1;
			q(8f);
			b(0f, 137f, 72f);
			c(0f, 137f, 72f);
			// Created last, after layout and config, so the first readings find everything already
			// loaded.
			orientationSensor = new processing.c.a_2(this, (SensorManager) this.getApplicationContext().getSystemService(Context.SENSOR_SERVICE));
	        orientationSensor.a();
		}
	}

// orientation sensor callback, angles in degrees

	@Override
	public void a(float orientation, float site0, float plan0, long t, int precision) {
		// Stored negated; drawFrame() and the compass rose use heading as is.
		heading = -orientation;
		pitch = site0;
		roll = plan0;
	}

// load and position icons

    public void loadLayout(b layout) {

// icon sizes, just in case the compass rose has to be rendered identically on another screen

        b composite = layout.h("reference screen");
		float ref_width = composite.d("width"), ref_height = composite.d("height");

		float ratio_width = screenShort / ref_width;  // width ratio between current screen and reference screen
		float ratio_height = screenLong / ref_height; // height ratio between current screen and reference screen
		// width and height below are the screen expressed in reference-screen pixels, e.g. a 1920
		// x 1080 screen with scale 1.5 gives 1280 x 720.
		float scale = b(ratio_width, ratio_height);
		int width = n(d(screenShort) / scale); // screen width in reference screen pixels
		int height = n(d(screenLong) / scale); // screen height in reference screen pixels


// load back icon

    	b icons = layout.h("icons");
		b instructions = icons.h("back");
    	backButton = loadLfImage(instructions.b("ON"));
		// backSize and backPos are written nowhere else in this class, so this call is what sets
		// the back button's size and position.
		new com.briravio.android.layout.anchor.Anchor(instructions, 3).applyToElement(backButton, backSize, backPos, height, scale, width);
    	
// Load map icon

    	if (icons.i("map")) {
    		instructions = icons.h("map");
        	mapButton = loadLfImage(instructions.b("ON"));
    		new com.briravio.android.layout.anchor.Anchor(instructions, 3).applyToElement(mapButton, mapSize, mapPos, height, scale, width);
    	}
    	
// compass
		
		if (layout.i("compassInfo")) {
    		b info = layout.h("compassInfo");
		
// Font
		
    		b textLayout = info.h("text");
			font = loadLfFont(textLayout.b("font"));
    		int size = textLayout.c("size");
    		a(font, (float) size);
			e(3, 3);
			
// Compass rose
			
    	    compassRose = new CompassRose(this, info.b("fondrose"), size, referenceFov, true, true);
			
// Compass icons on and off: freeze & compass
			
        	b iconInfo = info.h("icons");
			if (iconInfo.i("freeze")) {
        		b substituted = iconInfo.h("freeze");
        		// ON goes to slot 1 and OFF to slot 0, matching freezeState values.
        		freezeIcons[1] = loadLfImage(substituted.b("ON"));
        		freezeIcons[0] = loadLfImage(substituted.b("OFF"));
        		// Fills size and position for both ON and OFF icons, indexed like freezeIcons.
        		new com.briravio.android.layout.anchor.Anchor(substituted, 3).applyToElements(freezeIcons, freezeSize, freezePos, height, scale, width);
	    	}
			if (iconInfo.i("compass")) {
        		b substituted = iconInfo.h("compass");
        		compassIcons[1] = loadLfImage(substituted.b("ON"));
        		compassIcons[0] = loadLfImage(substituted.b("OFF"));
				new com.briravio.android.layout.anchor.Anchor(substituted, 3).applyToElements(compassIcons, compassSize, compassPos, height, scale, width);
			}

			b substituted;
			if (iconInfo.i("fleche-gauche")) {
				substituted = iconInfo.h("fleche-gauche");
				arrowLeft = loadLfImage(substituted.b("ON"));
				new com.briravio.android.layout.anchor.Anchor(substituted, 3).applyToElement(arrowLeft, arrowLeftSize, arrowLeftPos, height, scale, width);
			}
			if (iconInfo.i("fleche-droite")) {
				substituted = iconInfo.h("fleche-droite");
				arrowRight = loadLfImage(substituted.b("ON"));
				new com.briravio.android.layout.anchor.Anchor(substituted, 3).applyToElement(arrowRight, arrowRightSize, arrowRightPos, height, scale, width);
			}
			if (iconInfo.i("fleche-haut")) {
				substituted = iconInfo.h("fleche-haut");
				arrowUp = loadLfImage(substituted.b("ON"));
				new com.briravio.android.layout.anchor.Anchor(substituted, 3).applyToElement(arrowUp, arrowUpSize, arrowUpPos, height, scale, width);
			}
			if (iconInfo.i("fleche-bas")) {
				substituted = iconInfo.h("fleche-bas");
				arrowDown = loadLfImage(substituted.b("ON"));
				new com.briravio.android.layout.anchor.Anchor(substituted, 3).applyToElement(arrowDown, arrowDownSize, arrowDownPos, height, scale, width);
			}
    	}
	}
	
    /**
     * trap the back key in order to return a result to our parent activity.
     * The home, menu and search keys are passed to the parent class.
     */
    @Override
    public boolean a(int keyCode, KeyEvent e) {
	// Only the back key is handled here: it sets the completion result and ends the activity;
	// menu, home and search go to the parent class, and every other key reports unhandled.
	boolean result = false;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
		setResult(RESULT_CODE_ACTION_COMPLETED);
	    finish();
	    result = true;
	    break;
	case KeyEvent.KEYCODE_MENU:
	    result = super.a(keyCode, e);
	    break;
	case KeyEvent.KEYCODE_HOME:
	    result = super.a(keyCode, e);
	    break;
	case KeyEvent.KEYCODE_SEARCH:
		result = super.a(keyCode, e);
	    break;
	default:
	    result = false;
	    break;
	}
	return result;
    }

    @Override
    public int a_() {
    	return cf;
    }

	public m loadNcImage(String name) {
		return super.p(ncDir != null ? ncDir + name : name);
	}

// Destroy object properly to be sure there is no leak

    @Override
    public void b() {
    	// Releases the camera, stops the sensor, drops every image and the rose, then sets the
    	// completion result and finishes.
    	super.b();
    	if (camera != null) {
        	camera.l();
    		ce.b(camera);
    		camera.b();
    		camera = null;
    	}
    	if (orientationSensor != null) {
    		orientationSensor.b();
    		orientationSensor.c();
    	}
    	orientationSensor = null;
    	if (picture != null) ce.b(picture);
    	picture = null;
    	if (horizontalPicture != null) ce.b(horizontalPicture);
    	horizontalPicture = null;
    	freezeIcons[1] = null; freezeIcons[0] = null;
    	compassIcons[1] = null; compassIcons[0] = null;
    	backButton = mapButton = null;
    	arrowRight = arrowLeft = arrowUp = arrowDown = null;
    	if (compassRose != null) compassRose.release();
    	compassRose = null;
    	// Each of the two animation slots is released before the array is dropped.
    	if (animationImages != null && animationImages.length != 0) {
        	for (int i = 0; i < animationImages.length; i++) {
        		if (animationImages[i] != null) ce.b(animationImages[i]);
        		animationImages[i] = null;
        	}
        	animationImages = null;
    	}
    	if (frozenImage != null) ce.b(frozenImage);
    	frozenImage = null;
    	Z();
    	setResult(RESULT_CODE_ACTION_COMPLETED);
    	finish();
    }

	/**
	 * Optional flags roll, haircross and showImageWhenH keep their field defaults when absent.
	 */
	public void loadConfig(b config) {
		if (config.i("roll"))
			this.rollEnabled = config.f("roll");

		if (config.i("haircross"))
			this.haircrossEnabled = config.f("haircross");
		
		if (config.i("showImageWhenH"))
			this.showImageWhenHorizontal = config.f("showImageWhenH");

		poiId = config.b("id");
		azimuth = (float) config.e("azimuth");
		site = (float) config.e("site");
		fieldOfView = (float) config.e("field of view");
		imageWidth = n(screenShort * fieldOfView / referenceFov);

		if (config.i("picture")) {
			picture = loadNcImage(config.b("picture"));
			// imageHeight keeps the picture's bN/bM ratio at imageWidth.
			imageHeight = n((float) (imageWidth * picture.bN / picture.bM));
		}

		// Reset here so taps before the first placement are tested against this spot.
		poiPosition[0] = -500; poiPosition[1] = -500;
		link = config.b("link");

		if (config.i("horizontal picture")) {
			horizontalPicture = loadNcImage(config.b("horizontal picture"));
			hasHorizontal = true;
			// Cross-multiplied comparison picks which side fills the screen; the other side is
			// scaled by the same ratio.
			if (horizontalPicture.bM * cg > horizontalPicture.bN * cf) {
				horizontalWidth = cf; horizontalHeight  = n(cf * horizontalPicture.bN / d(horizontalPicture.bM));
			} else {
				horizontalHeight = cg; horizontalWidth  = n(cg * horizontalPicture.bM / d(horizontalPicture.bN));
			}
		}

// animation frames are the .png files of a cache folder, in name order

		if (config.i("animation")) {
			animationDir = config.b("animation");
			animationFrames = new e();
			// When the folder can't be listed, the method returns before hasAnimation is set, so
			// drawFrame() falls back to the still picture.
			File[] files = new File(cacheDir + animationDir).listFiles();
			if (files == null) return;
			// Files sort by path name, so frames follow name order: frame10.png comes before
			// frame2.png.
			Arrays.sort(files);
			for (int i = 0; i < files.length; i++)
				if (files[i].isFile() && files[i].getName().endsWith(".png")) animationFrames.a(animationDir + "/" + files[i].getName());
			hasAnimation = true;
			animationImages = new m[2];
			frameIndex = 0;
			holding = false;
			nearCenter = false;
			animationDone = false;
			// Loads frames 0 and 1 and recomputes imageHeight from frame 0, replacing the
			// picture's value.
			loadAnimationFrames();
			a(10f);
		}
	}

	/**
	 * Per-frame drawing: fade first, then frozen view, otherwise the live view.
	 */
	@Override
	public void c() {
		if (fading) {
			if (fadeCounter < fadeFrames) {
				l(0);
			} else {
				fading = false;
			}
			// At the half-way frame (5 of 10) the camera is checked; while camera.a() is false the
			// early return skips fadeCounter++, so the check repeats each frame until it passes.
			if (fadeCounter == fadeFrames >> 1 && camera != null) {
				if (!camera.a())
					return;
				else
					aspectRatio = (camera.bM + 0.0f) / (camera.bN + 0.0f);
			}
			fadeCounter++;
		} else if (frozen) {
			// While frozen only the captured frame and the back and map buttons are drawn.
			a(frozenImage, screenShort >> 1, screenLong >> 1);
			a(backButton, backPos[0], backPos[1], backSize[0], backSize[1]);
			if (mapButton != null)
				a(mapButton, mapPos[0], mapPos[1], mapSize[0], mapSize[1]);
		} else {
			if (pitch < -45) {
				belowHorizon = true;
			} else {
				belowHorizon = false;
			}
			l(0);
			drawFrame();
		}
	}

	/**
	 * Receives the saved photo path; with a link the caller gets link + "&photo=" + path and the
	 * file is handed to the media scanner.
	 */
	@Override
	public synchronized void c(final String path) {
		currentPhoto = path;
		if (link != null && link.length() != 0) {
			Intent intent = new Intent();
			intent.putExtra("targetIFOI", link + "&photo=" + path);
			setResult(Activity.RESULT_OK, intent);
			MediaScannerConnection.scanFile(this, new String[] {path}, null, null);
		} else {
			setResult(RESULT_CODE_ACTION_COMPLETED);
		}
		finish();
	}

	public m loadCacheImage(String name) {
		return super.p(cacheDir != null ? cacheDir + name : name);
	}

	public void loadAnimationFrames() {
		// Fills both slots with frames 0 and 1; at least two .png frames are needed.
		for (int i = 0; i < 2; i++) animationImages[i] = loadCacheImage(animationFrames.a(i));
		imageHeight = n((float) (imageWidth * animationImages[0].bN / animationImages[0].bM));
	}

	public processing.core.i loadLfFont(String name) {
		return super.r(lfDir != null ? lfDir + name : name);
	}

	@Override
	public void e() {
    	camera.i();
    }

    /**
     * Tap handling; tests run in order freeze/compass, back, map, then the picture, and more than
     * one may set a result.
     */
    @Override
    public void f() {
		if (haircrossEnabled) {
    		// Hit test is a circle around freezePos[0] with radius iconSize, compared squared:
    		// offsets 3 and 4 give 25, inside for iconSize 6 (36).
    		int iconSize = freezeIcons[0].bM >> 1, horizontal = cm - freezePos[0][0], vertical = cn - freezePos[0][1];
    		if (horizontal * horizontal + vertical * vertical < iconSize * iconSize) {
    			if (camera.j()) {
    				// The current camera frame is copied into frozenImage, which c() then draws
    				// instead of the live view.
    				frozenImage = a(camera.bM, camera.bN, 1);
    				frozenImage.a(camera, 0, 0, camera.bM, camera.bN, 0, 0, camera.bM, camera.bN);
    				frozen = true;
    				camera.g();
    				freezeState = 1;
    			} else {	// un freeze image
    				camera.a();
    				frozen = false;
       				freezeState = 0;
    			}
    		} else {	// has clicked on the compass icon
		    	iconSize = compassIcons[0].bM >> 1;
	    		horizontal = cm - compassPos[0][0];
	    		vertical = cn - compassPos[0][1];
	    		if (horizontal * horizontal + vertical * vertical < iconSize * iconSize) {
	    			// Flips compassState between 0 and 1.
	    			compassState = (compassState + 1) % 2;
	    		}
    		}
    	}
    	
// Has clicked on the back icon
    	
    	int horizontal = cm - backPos[0], vertical = cn - backPos[1];
    	if (c(horizontal) < backSize[0] && c(vertical) < backSize[1]) {
    		setResult(RESULT_CODE_ACTION_COMPLETED);
    		finish();
    	}
    	
    	if (mapButton != null) {
    		horizontal = cm - mapPos[0];
    		vertical = cn - mapPos[1];
        	if (c(horizontal) < mapSize[0] && c(vertical) < mapSize[1]) {
    			Intent intent = new Intent();
    			intent.putExtra("targetIFOI", locateMeUrl);
    			setResult(Activity.RESULT_OK, intent);
    			finish();
        	}
    	}
    	
    	horizontal = cm - poiPosition[0];
    	vertical = cn - poiPosition[1];
    	// Hits inside the picture's half width and half height around poiPosition finish with the
    	// link, or with the completion code when there is none.
    	if (c(horizontal) < imageWidth >> 1 && c(vertical) < imageHeight >> 1) {
    		if (link != null && link.length() != 0) {
    	    	Intent intent = new Intent();
    	    	intent.putExtra("targetIFOI", link);
    	    	setResult(Activity.RESULT_OK, intent);
    		} else {
        		setResult(RESULT_CODE_ACTION_COMPLETED);
    		}
    		finish();
      	}
    }

	@Override
	public void g() {} // need nothing

	@Override
	public int h() {
		return cg;
	}

    /**
     * Replaces the slot just shown with frame frameIndex + 2: after frame 0 from slot 0, slot 0
     * gets frame 2 while frame 1 shows from slot 1; the guard stops at the last frame.
     */
    public void advanceAnimation() {
		if (frameIndex < animationFrames.a() - 2) {
			int index = frameIndex % 2;
			if (animationImages[index] != null) ce.b(animationImages[index]);
			animationImages[index] = null;
			animationImages[index] = loadCacheImage(animationFrames.a(frameIndex + 2));
		}
    }

    /**
     * Draws the live view; azimuthDelta and pitchDelta drive placement and the guide arrows.
     */
    public void drawFrame() {

		float azimuthDelta = heading - azimuth;
		float pitchDelta = pitch - site;
		// Vertical half-angle of the picture: with 640 x 360 it is 360 * 25 / 640 ≈ 14.1 degrees.
		float halfFieldOfView = 0.5f * referenceFov, halfPitchFieldOfView = (imageHeight + 0.0f) * halfFieldOfView / (imageWidth + 0.0f);

		// Brings the delta into -180..180: heading 10, azimuth 350 gives -340, then +20.
		if (azimuthDelta > 180.0f)
			azimuthDelta -= 360.0f;
		else if (azimuthDelta < -180.0f)
			azimuthDelta += 360.0f;

		// Pointing the phone down shows the horizontal picture (or the picture) full screen; the
		// camera, placed picture and haircross are skipped, while arrows and buttons still draw.
		if(belowHorizon && showImageWhenHorizontal) {
			a((horizontalPicture != null) ? horizontalPicture : picture, screenShort >> 1, screenLong >> 1,
					screenShort, screenLong);
		} else {
			a(camera, screenShort >> 1, screenLong >> 1,
					screenShort, n(screenShort / aspectRatio));

			if (compassState == 1) { // independent roll
				if (b(azimuthDelta) < referenceFov + fieldOfView) {
					// The picture moves left as heading exceeds azimuth: a 10 degree delta at
					// 0.039 deg/px puts it about 256 px left of centre; a pitch above site moves
					// it down.
					poiPosition[0] = n((screenShort >> 1) - azimuthDelta / degreesPerPixel);
					poiPosition[1] = n((screenLong >> 1) + (pitchDelta) / degreesPerPixel);

					// The push and the pop at the end keep the translation and roll rotation from
					// affecting later drawing.
					ac();	// pushes the present matrix onto the matrix stack
					c((float) poiPosition[0], (float) poiPosition[1]);

					// roll is in degrees and is converted to radians.
					if(rollEnabled)
						p(roll*(float)Math.PI/180);

					if (hasAnimation) {
						// Frame 0 is held until the picture comes within half the reference field
						// of the centre, then for holdMillis; playback then draws one frame per
						// call, and once animationDone is set nothing is drawn here.
						if (!animationDone) {
							if (holding) {
								int index = frameIndex % 2;
								if (animationImages[index] != null) a(animationImages[index], 0.0f, 0.0f, imageWidth, imageHeight);
								advanceAnimation();
								frameIndex++;
								animationDone = frameIndex >= animationFrames.a();
							} else {
								a(animationImages[0], 0.0f, 0.0f, imageWidth, imageHeight);
								if (!nearCenter) {	// have we reached screen centre yet ?
									if (b(azimuthDelta) < referenceFov * 0.5f) {
										nearCenter = true;
										holding = false;
										frameTime = X();
									}
								} else {			// we may have been there long enough
									if (X() - frameTime > holdMillis) holding = true;
								}
							}
						}
					} else {
						a(picture, 0.0f, 0.0f, imageWidth, imageHeight);
					}

					ad();	// pops the present matrix off the matrix stack
				}
			} else if (hasAnimation) {
				// With compass mode off the picture or first frame sits at the screen centre
				// regardless of heading.
				a(animationImages[0], cf >> 1, cg >> 1, imageWidth, imageHeight);
			} else if (picture != null) {
				a(picture, cf >> 1, cg >> 1, imageWidth, imageHeight);
			}

			if (haircrossEnabled) {	// haircross
		    	q(8f);
		    	b(0f, 137f, 72f);
		    	c(0f, 137f, 72f);
		    	// Shift binds looser than + and -, so left is (screenShort - imageWidth) >> 1,
		    	// e.g. (1280 - 640) / 2 = 320; the rectangle outlines the centred picture and four
		    	// lines join it to the screen edges.
		    	int left = screenShort - imageWidth >> 1, top = screenLong - imageHeight >> 1, right = screenShort + imageWidth >> 1, bottom = screenLong + imageHeight >> 1;
	    		b(left, top, right, top);
	    		b(right, top, right, bottom);
	    		b(left, top, left, bottom);
	    		b(left, bottom, right, bottom);
	    		b(screenShort >> 1, 0f, screenShort >> 1, top);
	    		b(screenShort >> 1, screenLong, screenShort >> 1, bottom);
	    		b(0f, screenLong >> 1, left, screenLong >> 1);
	    		b(screenShort, screenLong >> 1, right, screenLong >> 1);
		    }
		}

    	if (compassState == 1) {
    		// A heading past the azimuth by more than half the field shows the left arrow, and the
    		// opposite case the right arrow; the pitch arrows below are shown in both compass
    		// states.
    		if (azimuthDelta > halfFieldOfView)
    			a(arrowLeft, arrowLeftPos[0], arrowLeftPos[1], arrowLeftSize[0], arrowLeftSize[1]);
    		else if (azimuthDelta < -halfFieldOfView)
    			a(arrowRight, arrowRightPos[0], arrowRightPos[1], arrowRightSize[0], arrowRightSize[1]);
    	}
		if (pitchDelta > halfPitchFieldOfView) {
   			a(arrowDown, arrowDownPos[0], arrowDownPos[1], arrowDownSize[0], arrowDownSize[1]);
		} else if (pitchDelta < -halfPitchFieldOfView) {
			a(arrowUp, arrowUpPos[0], arrowUpPos[1], arrowUpSize[0], arrowUpSize[1]);
		}

		if(haircrossEnabled) {
			if (!belowHorizon) {
				// The freeze icon is hidden while below the horizon.
				a(freezeIcons[freezeState], freezePos[freezeState][0], freezePos[freezeState][1], freezeSize[freezeState][0], freezeSize[freezeState][1]);
			}
			a(compassIcons[compassState], compassPos[compassState][0], compassPos[compassState][1], compassSize[compassState][0], compassSize[compassState][1]);
		}
		a(backButton, backPos[0], backPos[1], backSize[0], backSize[1]);
	   	if (mapButton != null) a(mapButton, mapPos[0], mapPos[1], mapSize[0], mapSize[1]);
    	// The rose is drawn last so it stays on top of everything else.
    	if (compassState == 1) compassRose.drawRose(heading);
	}
}
