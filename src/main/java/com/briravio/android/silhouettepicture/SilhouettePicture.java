/*
 * Activity that shows the camera image with a configured picture and optional overlays placed on
 * it by hotspots. a() reads the intent and two JSON sources: loadConfig lays out the icons in
 * design-screen units scaled to the display, and loadPictureConfig places the picture and
 * overlays. c() first runs fadeFrames frames, creating cameraFrame and camera-space copies of the
 * pictures halfway, then composites each frame and draws the icons. f() and g() track touches on
 * the icons; a shot with overlays goes through PhotoSaver, which reads this class's
 * package-private fields.
 */
package com.briravio.android.silhouettepicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import processing.a.a_2;
import processing.a.b;
import processing.c.h;
import processing.c.i;
import processing.core.PApplet;
import processing.core.k;
import processing.core.m;

public class SilhouettePicture
extends processing.core.PApplet
implements processing.c.h, processing.c.i
{
	/**
	 * Extras from the launcher; ncDir and lfDir are prefixed directly to picture and icon file
	 * names, and null leaves names as given.
	 */
	String baseDir;
	String ncDir;
	String lfDir;

	/**
	 * Package-private because PhotoSaver reads camera.bM and camera.bN to map overlays into the
	 * photo.
	 */
	processing.c.c camera;
	private k cameraFrame;
	private float cameraAspect;
	/**
	 * cl divided by the configured screenHeight; every icon hotspot and size from the config is
	 * multiplied by it.
	 */
	private float screenScale;
	/**
	 * Design-screen size from "screen-size"; all hotspots are in these units, and half of each is
	 * the screen centre used when mapping into camera pixels.
	 */
	int screenHeight;
	int screenWidth;

	private m picture;
	private int pictureWidth;
	private int pictureHeight;
	private int scaledPictureWidth;
	private int scaledPictureHeight;
	String link;
	/**
	 * Picture pixels to design-screen units; PhotoSaver reads it, so the value it sees is the one
	 * from the scalePicture step at the end of loadPictureConfig.
	 */
	float pictureToScreenRatio;
	/**
	 * Design-screen units to camera pixels: camera.bN / screenHeight, set when the camera starts;
	 * e.g. 720 / 1920 = 0.375.
	 */
	float cameraScale;
	private float fitScale;
	private boolean usePictureHotspot = false;
	/**
	 * Cleared when "no scale picture" is true, which fixes pictureToScreenRatio at 1.
	 */
	private boolean scalePicture = true;
	/**
	 * Selects the width-based ratio in loadPictureConfig and a 90-degree rotation of photos saved
	 * by PhotoSaver.
	 */
	boolean portrait = false;
	/**
	 * Chooses the shutter path in g(): pictureCallback when true, camera.g() otherwise.
	 */
	private boolean hasOverlays = false;
	private boolean hasInstructions = false;

	private int overlayCount = 0;
	private int[] overlayWidths;
	private int[] overlayHeights;
	private int[][] overlayPositions;

	private m instructionsImage;
	private int[] instructionsSize = new int[2];
	/**
	 * Replaced by "instructions delay" when the config has it; compared with X() - startTime to
	 * decide whether instructions are still drawn.
	 */
	private int instructionsDelay = 8000;

	/**
	 * Overlay objects in config order; PhotoSaver writes one photo per element, and c() fills
	 * overlayWidths, overlayHeights and overlayPositions at matching indices.
	 */
	List overlays = new ArrayList();

	/**
	 * c() starts the camera at frame fadeFrames >> 1 (5 here) and begins normal drawing at frame
	 * fadeFrames.
	 */
	private int fadeFrames = 10;
	private int frameCount = 0;
	private boolean fadingIn = true;

	/**
	 * Icon sets are indexed by state: camera and back use 0 for OFF and 1 for ON, zoom uses 0 OFF,
	 * 1 InON and 2 OutON; the state fields below choose the index drawn and the sizes used for hit
	 * tests.
	 */
	private m[] cameraButtons = new m[2];
	private m[] zoomButtons = new m[3];
	private int[] cameraButtonPos = new int[2];
	private int[][] cameraButtonSizes = new int[2][2];
	private int[] zoomButtonPos = new int[3];
	private int[][] zoomButtonSizes = new int[3][2];
	private int cameraButtonState = 0;
	private int zoomState = 0;
	private int backState = 0;
	private m[] backButtons = new m[2];
	private int[] backButtonPos = new int[2];
	private int[][] backButtonSizes = new int[2][2];
	private int startTime;

	boolean landscape = false;

	/**
	 * One PhotoSaver shared by every shot taken with overlays.
	 */
	private Camera.PictureCallback pictureCallback = new PhotoSaver(this);

	/**
	 * pictureOffset is the design-screen position of the picture centre and cameraOffset the same
	 * point in camera pixels; screenHotspot is also read by PhotoSaver.
	 */
	private int[] cameraOffset = new int[2];
	private int[] pictureOffset = new int[2];
	int[] screenHotspot = new int[2];
	private int[] pictureHotspot = new int[2];

	/**
	 * Classifies by the current display size only: equal sides give square, taller gives portrait,
	 * otherwise landscape.
	 */
	public int screenOrientation(Display display)
	{
		int orientation;
		int width = display.getWidth();
		int height = display.getHeight();
		if (width == height)
		{
			orientation = Configuration.ORIENTATION_SQUARE;
		}
		else
		{
			if (width < height)
			{
				orientation = Configuration.ORIENTATION_PORTRAIT;
			}
			else
			{
				orientation = Configuration.ORIENTATION_LANDSCAPE;
			}
		}
		return orientation;
	}
	
	/**
	 * lfDir must end with a separator, since names are appended without one; the launcher's extras
	 * do end in "/".
	 */
	public m loadLfPicture(String path)
	{
		if (lfDir != null)
		{
			return super.p(lfDir + path);
		}
		return super.p(path);
	}

	// Reads the launch parameters and loads both JSON configurations
	@Override
	public void a()
	{
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenOrientation = screenOrientation(display);
		int orientation = display.getRotation();
		// True when the device's natural orientation is landscape: a landscape size at rotation 0
		// or 180, or a portrait size at a quarter turn.
		landscape = screenOrientation == Configuration.ORIENTATION_LANDSCAPE && orientation == Surface.ROTATION_0
				|| screenOrientation == Configuration.ORIENTATION_LANDSCAPE && orientation == Surface.ROTATION_180
				|| screenOrientation == Configuration.ORIENTATION_PORTRAIT && orientation == Surface.ROTATION_90
				|| screenOrientation == Configuration.ORIENTATION_PORTRAIT && orientation == Surface.ROTATION_270;

		camera = new processing.c.c(this, 1280, 720, 15);

		String json = null;
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("baseDir"))
		{
			baseDir = intent.getExtras().getString("baseDir");
		}
		if (intent != null && intent.hasExtra("ncDir"))
		{
			ncDir = intent.getExtras().getString("ncDir");
		}
		if (intent != null && intent.hasExtra("lfDir"))
		{
			lfDir = intent.getExtras().getString("lfDir");
		}
		if (intent != null && intent.hasExtra("photoPrefix"))
		{
			camera.b(intent.getExtras().getString("photoPrefix"));
		}
		if (intent != null && intent.hasExtra("json"))
		{
			json = intent.getExtras().getString("json");
		}
		// Both the picture JSON and the parameter file are required; missing either ends the
		// activity with result 2005, as the back button does.
		if (json != null)
		{
			String config = null;
			if (intent != null && intent.hasExtra("SilhouettePictureParameters.json"))
			{
				config = intent.getExtras().getString("SilhouettePictureParameters.json");
			}
			if (config != null)
			{
				b jsonObject = processing.a.b.a(config);
				// loadConfig must run before loadPictureConfig, which reads the screenWidth and
				// screenHeight that loadConfig sets.
				loadConfig(jsonObject);
				l(0);
				g(3);
				jsonObject = processing.a.b.a(json);
				loadPictureConfig(jsonObject);
				q(8.0f);
				
				b(0.0f, 137.0f, 72.0f);
				c(0.0f, 137.0f, 72.0f);
			}
			else
			{
				setResult(2005);
				finish();
			}
		}
		else
		{
			setResult(2005);
			finish();
		}
	}

	public void loadConfig(b jsonObject)
	{
		a_2 screenSize = jsonObject.g("screen-size");
		screenWidth = screenSize.b(0);
		screenHeight = screenSize.b(1);
		screenScale = PApplet.d(cl) / PApplet.d(screenHeight);

		b icons = jsonObject.h("icons");
		b camera = icons.h("camera");
		cameraButtons[1] = loadLfPicture(camera.b("ON"));
		cameraButtons[0] = loadLfPicture(camera.b("OFF"));
		a_2 hotspot = camera.g("hotspot");
		// The camera icon's x is ck plus its scaled offset from screenWidth, so it keeps its
		// distance from that side. E.g. screenWidth 1080, hotspot x 980, screenScale 2 gives ck -
		// 200.
		cameraButtonPos[0] = ck + PApplet.n((hotspot.b(0) - screenWidth) * screenScale);
		cameraButtonPos[1] = PApplet.n(hotspot.b(1) * screenScale);
		cameraButtonSizes[0][0] = PApplet.n(cameraButtons[0].bM * screenScale);
		cameraButtonSizes[0][1] = PApplet.n(cameraButtons[0].bN * screenScale);
		cameraButtonSizes[1][0] = PApplet.n(cameraButtons[1].bM * screenScale);
		cameraButtonSizes[1][1] = PApplet.n(cameraButtons[1].bN * screenScale);
		
		b back = icons.h("back");
		backButtons[1] = loadLfPicture(back.b("ON"));
		backButtons[0] = loadLfPicture(back.b("OFF"));
		hotspot = back.g("hotspot");
		// Back and zoom icons are scaled from the origin instead.
		backButtonPos[0] = PApplet.n(hotspot.b(0) * screenScale);
		backButtonPos[1] = PApplet.n(hotspot.b(1) * screenScale);
		backButtonSizes[0][0] = PApplet.n(backButtons[0].bM * screenScale);
		backButtonSizes[0][1] = PApplet.n(backButtons[0].bN * screenScale);
		backButtonSizes[1][0] = PApplet.n(backButtons[1].bM * screenScale);
		backButtonSizes[1][1] = PApplet.n(backButtons[1].bN * screenScale);

		b zoom = icons.h("zoom");
		zoomButtons[2] = loadLfPicture(zoom.b("OutON"));
		zoomButtons[1] = loadLfPicture(zoom.b("InON"));
		zoomButtons[0] = loadLfPicture(zoom.b("OFF"));
		hotspot = zoom.g("hotspot");
		zoomButtonPos[0] = PApplet.n(hotspot.b(0) * screenScale);
		zoomButtonPos[1] = PApplet.n(hotspot.b(1) * screenScale);
		zoomButtonSizes[0][0] = PApplet.n(zoomButtons[0].bM * screenScale);
		zoomButtonSizes[0][1] = PApplet.n(zoomButtons[0].bN * screenScale);
		zoomButtonSizes[1][0] = PApplet.n(zoomButtons[1].bM * screenScale);
		zoomButtonSizes[1][1] = PApplet.n(zoomButtons[1].bN * screenScale);
		zoomButtonSizes[2][0] = PApplet.n(zoomButtons[2].bM * screenScale);
		zoomButtonSizes[2][1] = PApplet.n(zoomButtons[2].bN * screenScale);

		if (jsonObject.i("instructions delay"))
		{
			instructionsDelay = PApplet.n((float)jsonObject.c("instructions delay"));
		}
	}

	/**
	 * Same rule as loadLfPicture, using ncDir.
	 */
	public m loadNcPicture(String path)
	{
		if (ncDir != null)
		{
			return super.p(ncDir + path);
		}
		return super.p(path);
	}
	
	// Releases the camera and the images, then closes the activity
	@Override
	public void b()
	{
		super.b();
		if (camera != null)
		{
			camera.l();
			// The camera and the frame are released and then set to null so they are released only
			// once; the button images are released only when they were loaded.
			ce.b(camera);
			camera.b();
			camera = null;
		}
		if (cameraFrame != null)
		{
			ce.b(cameraFrame);
			cameraFrame = null;
		}
		if (zoomButtons[0] != null)
		{
		ce.b(cameraButtons[1]);
		cameraButtons[1].b();
		ce.b(cameraButtons[0]);
		cameraButtons[0].b();
		cameraButtons = null;
		ce.b(backButtons[1]);
		backButtons[1].b();
		ce.b(backButtons[0]);
		backButtons[0].b();
		backButtons = null;
		ce.b(zoomButtons[2]);
		zoomButtons[2].b();
		ce.b(zoomButtons[1]);
		zoomButtons[1].b();
		ce.b(zoomButtons[0]);
		zoomButtons[0].b();
		zoomButtons = null;
		}
		// Ends with the same result code the back button and launch failures use.
		setResult(2005);
		finish();
	}

	public void loadPictureConfig(b jsonObject)
	{
		picture = loadNcPicture(jsonObject.b("picture"));
		
		a_2 screenHotspotData = jsonObject.g("screen hotspot");
		screenHotspot[0] = PApplet.n((float)screenHotspotData.b(0));
		screenHotspot[1] = PApplet.n((float)screenHotspotData.b(1));

		a_2 pictureHotspotData = jsonObject.g("picture hotspot");
		pictureHotspot[0] = PApplet.n((float)pictureHotspotData.b(0));
		pictureHotspot[1] = PApplet.n((float)pictureHotspotData.b(1));

		usePictureHotspot = true;
		if (usePictureHotspot)
		{
			// Scales the picture so its part below the picture hotspot spans the screen below the
			// screen hotspot. E.g. screenHeight 1920, screen hotspot y 1200, picture.bN 1000,
			// picture hotspot y 400: 720 / 600 = 1.2.
			pictureToScreenRatio = PApplet.d(screenHeight - screenHotspot[1]) / PApplet.d(picture.bN - pictureHotspot[1]);
		}
		else
		{
			pictureToScreenRatio = PApplet.d(screenHotspot[1]) / PApplet.d(pictureHotspot[1]);
		}
		// pictureWidth, pictureHeight and pictureOffset use this first ratio; the ratio is set
		// again below, and only the overlays and PhotoSaver see that later value.
		pictureWidth = PApplet.n(PApplet.d(picture.bM) * pictureToScreenRatio);
		pictureHeight = PApplet.n(PApplet.d(picture.bN) * pictureToScreenRatio);
		// The picture centre is the screen hotspot moved by the scaled distance from picture
		// hotspot to picture centre: ratio 1.2, hotspot x 540, picture.bM 600, picture hotspot x
		// 200 gives 540 + 1.2 × 100 = 660.
		pictureOffset[0] = PApplet.n(screenHotspot[0] + pictureToScreenRatio * PApplet.d((picture.bM >> 1) - pictureHotspot[0]));
		pictureOffset[1] = PApplet.n(screenHotspot[1] + pictureToScreenRatio * PApplet.d((picture.bN >> 1) - pictureHotspot[1]));

		link = jsonObject.b("link");

		usePictureHotspot = true;
		if (jsonObject.i("instructions"))
		{
			hasInstructions = true;
			instructionsImage = loadNcPicture(jsonObject.b("instructions"));
			// Fits the instructions image inside cf by cg keeping its proportions;
			// instructionsRatio is the height at width cf. E.g. a 400 by 300 image with cf 1080
			// and cg 1920: 810 < 1920, so 1080 by 810.
			float instructionsRatio = PApplet.d(instructionsImage.bN * cf) / d(instructionsImage.bM);
			if (instructionsRatio < cg)
			{
				instructionsSize[0] = cf;
				instructionsSize[1] = PApplet.n(instructionsRatio);
			}
			else
			{
				instructionsSize[0] = PApplet.n(PApplet.d(instructionsImage.bM * cg) / d(instructionsImage.bN));
				instructionsSize[1] = cg;
			}
		}
		if (jsonObject.i("portrait"))
		{
			portrait = jsonObject.f("portrait");
		}
		if (jsonObject.i("no scale picture"))
		{
			scalePicture = !jsonObject.f("no scale picture");
		}
		
		if (jsonObject.i("overlays"))
		{
			hasOverlays = true;
			a_2 overlayData = jsonObject.g("overlays");
			overlayCount = overlayData.a();
			for (int i = 0; i < overlayCount; i++)
			{
				Overlay overlay = new Overlay();
				b overlayJson = overlayData.e(i);
				// Each overlay's hotspot comes from its own "picture hotspot" key; its draw size
				// and position are filled in after the final ratio is known.
				overlay.picture = loadNcPicture(overlayJson.b("picture"));
				a_2 screenHotspotJson = overlayJson.g("picture hotspot");
				overlay.hotspotX = PApplet.n((float)screenHotspotJson.b(0));
				overlay.hotspotY = PApplet.n((float)screenHotspotJson.b(1));
				overlays.add(overlay);
			}
		}

		if (scalePicture)
		{
			if (portrait)
			{
				// In portrait the ratio is taken along x: the part of the picture right of its
				// hotspot spans the screen right of the screen hotspot, e.g. (1080 - 540) / (600 -
				// 200) = 1.35.
				if (usePictureHotspot)
				{
					pictureToScreenRatio = PApplet.d(screenWidth - screenHotspot[0]) / PApplet.d(picture.bM - pictureHotspot[0]);
				}
				else
				{
					pictureToScreenRatio = PApplet.d(screenHotspot[0]) / PApplet.d(pictureHotspot[0]);
				}
			}
			else
			{
				if (usePictureHotspot)
				{
					pictureToScreenRatio = PApplet.d(screenHeight - screenHotspot[1]) / PApplet.d(picture.bN - pictureHotspot[1]);
				}
				else
				{
					pictureToScreenRatio = PApplet.d(screenHotspot[1]) / PApplet.d(pictureHotspot[1]);
				}
			}
		}
		else
		{
			pictureToScreenRatio = 1.0f;
		}

		if (hasOverlays)
		{
			Iterator iterator = overlays.iterator();
			while (iterator.hasNext())
			{
				Overlay overlay = (Overlay)iterator.next();
				overlay.drawWidth = PApplet.n(PApplet.d(overlay.picture.bM) * pictureToScreenRatio);
				overlay.drawHeight = PApplet.n(PApplet.d(overlay.picture.bN) * pictureToScreenRatio);
				// Overlays share the main picture's screen hotspot, each placed by its own picture
				// hotspot with the same centre formula as pictureOffset.
				overlay.drawX = PApplet.n(screenHotspot[0] + pictureToScreenRatio * PApplet.d((overlay.picture.bM >> 1) - overlay.hotspotX));
				overlay.drawY = PApplet.n(screenHotspot[1] + pictureToScreenRatio * PApplet.d((overlay.picture.bN >> 1) - overlay.hotspotY));
			}
		}
	}

	// Draws one frame; the camera is started halfway through the first frames
	@Override
	public void c()
	{
		int i;
		Iterator iterator;
		Overlay overlay;
		if (fadingIn)
		{
			if (frameCount < fadeFrames)
			{
				l(0);
			}
			else
			{
				fadingIn = false;
			}
			// Runs once, when frameCount reaches fadeFrames >> 1, which never comes after the
			// frame that clears fadingIn, so cameraFrame exists before the drawing branch uses it.
			if (frameCount == fadeFrames >> 1)
			{
				camera.a();
				cameraFrame = b(camera.bM, camera.bN);
				cameraScale = PApplet.d(camera.bN) / PApplet.d(screenHeight);
				fitScale = PApplet.b(PApplet.d(cf) / PApplet.d(camera.bM),
						PApplet.d(cg) / PApplet.d(camera.bN));
				// Maps the picture centre from design-screen units into camera pixels around the
				// camera centre. E.g. camera.bM 1280, cameraScale 0.375, screenWidth 1080,
				// pictureOffset[0] 740: 640 + 0.375 × 200 = 715.
				cameraOffset[0] = PApplet.n((camera.bM >> 1) + cameraScale * (pictureOffset[0] - (screenWidth >> 1)));
				cameraOffset[1] = PApplet.n((camera.bN >> 1) + cameraScale * (pictureOffset[1] - (screenHeight >> 1)));
				scaledPictureWidth = PApplet.n(pictureWidth * cameraScale);
				scaledPictureHeight = PApplet.n(pictureHeight * cameraScale);
				cameraAspect = camera.c();
				// scaledPicture has the camera-pixel size, is filled from the whole picture
				// through scaledPicture.a(...), and is given to the camera together with
				// cameraOffset.
				m scaledPicture = new m(scaledPictureWidth, scaledPictureHeight, 2);
				scaledPicture.a(
						picture,
						0, 0, picture.bM, picture.bN,
						0, 0, scaledPictureWidth, scaledPictureHeight);
				camera.a(scaledPicture);
				camera.a(cameraOffset[0], cameraOffset[1]);
				if (hasOverlays)
				{
					overlayWidths = new int[overlayCount];
					overlayHeights = new int[overlayCount];
					overlayPositions = new int[overlayCount][2];
					i = 0;
					iterator = overlays.iterator();
					while (iterator.hasNext())
					{
						overlay = (Overlay)iterator.next();
						// Same mapping as cameraOffset; PhotoSaver repeats it when composing saved
						// photos.
						overlayPositions[i][0] = PApplet.n((camera.bM >> 1) + cameraScale * (overlay.drawX - (screenWidth >> 1)));
						overlayPositions[i][1] = PApplet.n((camera.bN >> 1) + cameraScale * (overlay.drawY - (screenHeight >> 1)));
						overlayWidths[i] = PApplet.n(overlay.drawWidth * cameraScale);
						overlayHeights[i] = PApplet.n(overlay.drawHeight * cameraScale);
						overlay.renderedPicture = new m(overlayWidths[i], overlayHeights[i], 2);
						overlay.renderedPicture.a(
								overlay.picture,
								0, 0, overlay.picture.bM, overlay.picture.bN,
								0, 0, overlayWidths[i], overlayHeights[i]);
						i++;
					}
				}
			}
			frameCount++;
		}
		else
		{
			cameraFrame.d();
			cameraFrame.L();
			cameraFrame.i(3);
			cameraFrame.v(100);
			// Between cameraFrame.d() and cameraFrame.e(), the camera and then the picture at
			// cameraOffset with its scaled size are passed to cameraFrame.a() in that order.
			cameraFrame.a(camera,
					camera.bM >> 1, camera.bN >> 1,
					camera.bM, camera.bN);
			cameraFrame.a(picture,
					cameraOffset[0], cameraOffset[1],
					scaledPictureWidth, scaledPictureHeight);
			cameraFrame.e();

			// Letterboxes the camera frame: fills the width when the screen is relatively taller
			// than the frame, otherwise fills the height. Both sides of the test use float
			// division, so the aspect ratios are compared exactly.
			if (PApplet.d(cf) / PApplet.d(cg) < PApplet.d(cameraFrame.bM) / PApplet.d(cameraFrame.bN))
			{
				a(cameraFrame, cf >> 1, cg >> 1, cf, cameraFrame.bN * cf / cameraFrame.bM);
			}
			else
			{
				a(cameraFrame, cf >> 1, cg >> 1, cameraFrame.bM * cg / cameraFrame.bN, cg);
			}

			// Instructions appear only while X() - startTime stays below instructionsDelay;
			// afterwards only the camera view and icons remain.
			if (hasInstructions && X() - startTime < instructionsDelay)
			{
				a(instructionsImage, cf >> 1, cg >> 1, instructionsSize[0], instructionsSize[1]);
			}

			a(cameraButtons[cameraButtonState], 
					cameraButtonPos[0], cameraButtonPos[1],
					cameraButtonSizes[cameraButtonState][0], cameraButtonSizes[cameraButtonState][1]);
			// The OFF zoom icon is always drawn; the InON or OutON icon follows it while zoomState
			// is 1 or 2.
			a(zoomButtons[0], 
					zoomButtonPos[0], zoomButtonPos[1],
					zoomButtonSizes[0][0], zoomButtonSizes[0][1]);
			if (zoomState != 0)
			{
				a(zoomButtons[zoomState], 
						zoomButtonPos[0], zoomButtonPos[1],
						zoomButtonSizes[zoomState][0], zoomButtonSizes[zoomState][1]);
			}
			a(backButtons[backState],
					backButtonPos[0], backButtonPos[1],
					backButtonSizes[backState][0], backButtonSizes[backState][1]);
		}
	}

	// Called with the path of a saved photo
	@Override
	public void c(String photoPath)
	{
		// The file is handed to the media scanner first; with a non-empty link the path is
		// returned twice, appended to the link as &photo= and as the "photo" extra.
		MediaScannerConnection.scanFile(this, new String[] { photoPath }, null,	null);

		if (link != null && link.length() != 0)
		{
			Intent intent = new Intent();
			intent.putExtra("targetIFOI", link + "&photo=" + photoPath);
			intent.putExtra("photo", photoPath);
			setResult(Activity.RESULT_OK, intent);
		}
		else
		{
			setResult(2005);
		}
		finish();
	}

	@Override
	public void e()
	{
		camera.i();
	}

	// Touch pressed: updates the state of the back, camera and zoom buttons
	@Override
	public void f()
	{
		// The back button hit test is circular, radius half of backButtons[0].bM. E.g. radius 40
		// and a touch 30 right and 30 below the centre: 1800 is not under 1600, so backState stays
		// 0.
		int backButtonSize = backButtons[0].bM >> 1;

		int dx = (cm - backButtonPos[0]);
		int dy = (cn - backButtonPos[1]);
		backState = (dx * dx + dy * dy < backButtonSize * backButtonSize ? 1 : 0);

		dx = (cm - cameraButtonPos[0]);
		dy = (cn - cameraButtonPos[1]);
		// Compares against the full scaled sizes of the current state, not half sizes.
		cameraButtonState = (c(dx) < cameraButtonSizes[cameraButtonState][0]
				&& c(dy) < cameraButtonSizes[cameraButtonState][1] ? 1 : 0);

		dx = (cm - zoomButtonPos[0]);
		// The zoom icon is split into two bands half its height, centred a quarter height above
		// and below its position; the upper band sets zoomState 1 and calls camera.a(3), the lower
		// sets 2 and calls camera.b(3), and a miss clears it.
		dy = (cn - (zoomButtonPos[1] - n(zoomButtonSizes[zoomState][1] * 0.25f)));
		if (c(dx) < zoomButtonSizes[zoomState][0] && c(dy) < zoomButtonSizes[zoomState][1] * 0.5)
		{
			zoomState = 1;
			camera.a(3);
		}
		else
		{
			dy = (cn - (zoomButtonPos[1] + n(zoomButtonSizes[zoomState][1] * 0.25f)));
			if (c(dx) < zoomButtonSizes[zoomState][0] && c(dy) < zoomButtonSizes[zoomState][1] * 0.5)
			{
				zoomState = 2;
				camera.b(3);
			}
			else
			{
				zoomState = 0;
			}
		}
	}

	// Touch released: leaves, or takes a picture when the camera button was pressed
	@Override
	public void g()
	{
		// Back wins: a release with backState 1 leaves with result 2005 even if the camera button
		// was also hit.
		if (backState == 1)
		{
			backState = 0;
			setResult(2005);
			finish();
		}
		else
		{
			if (cameraButtonState == 1)
			{
				// With overlays the shot goes to pictureCallback, which writes one composed photo
				// per overlay.
				if (hasOverlays)
				{
					camera.a(camera.k(), null, null, pictureCallback);
				}
				else
				{
					camera.g();
				}
			}
			// Both states reset on every release that does not leave, so a zoom or camera
			// highlight lasts only until the finger lifts.
			cameraButtonState = 0;
			zoomState = 0;
		}
	}
}
