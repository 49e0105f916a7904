/*
 * Runs a Processing sketch that shows an orientation strip, an optional compass rose and icon
 * overlays over a camera image, driven by sensor azimuth. The setup method a() reads directories,
 * strip data and a layout config from the launching Intent, applies the config, then builds the
 * OrientationStrip and starts the sensor. c() plays a timed intro that may start the camera, then
 * switches screen mode and draws the scene on each call. f() hit-tests touches to toggle freeze or
 * compass or to finish with a result, and b() releases everything.
 */
package com.briravio.android.orientationtable;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.briravio.android.layout.anchor.Anchor;

import processing.c.h;
import processing.core.PApplet;
import processing.core.i;
import processing.core.m;

public class OrientationTable extends PApplet implements processing.c.b, h
{
	private boolean finished;
	int overlayMode;
	CompassRose compassRose;
	OrientationStrip navigator;
	
	//Resource caches
	processing.c.c camera;
	processing.c.a_2 compassSensor;
	float azimuth,pitch,roll;
	float scale;
	int iconSize;
	i font;
	/**
	 * Index 1 holds the ON image and index 0 the OFF image; freezeIndex and compassIndex pick
	 * between them.
	 */
	m[] freezeIcons=new m[2];
	m[] compassIcons=new m[2];
	m backIcon, mapIcon;
	//Resource info
	//Resolutions
	private int halfResolution = 350, fullResolution = 750;
	//relative to this:
	float halfLayoutSize=halfResolution;
	float fullLayoutSize=fullResolution;
	//Resource sizes and positions
	String locateMeUrl = null;
	/**
	 * First index is the icon state (0 OFF, 1 ON), second is x then y, or width then height.
	 */
	int[][] freezePos = new int[2][2], freezeSize = new int[2][2], compassPos = new int[2][2], compassSize = new int[2][2];
	int[] backPos = new int[2], backSize = new int[2], mapPos = new int[2], mapSize = new int[2];
	/**
	 * Returns 3 for a square display, 1 when narrower than tall, otherwise 2.
	 */
	public static int getOrientationType(Display d) {
		return(d.getWidth() == d.getHeight() ? 3 :
		d.getWidth() < d.getHeight() ? 1 : 2);
	}			
	int strokeWidth = 5, lastState = 0;
	int freezeIndex, compassIndex;
	float aspectRatio = 16f/9f;
	boolean freezeTouched = false;
	float lastHeading = 0;
	boolean touchedOutside = false;
	int dragOffset = 0;
	int pendingOffset = 0;
	boolean useCompass=true, onSiteMode=false, rotatedLayout=false;
	// Tilt-based switching between half and full screen, never enabled
	private boolean tiltEnabled = false;
	// preLoad
	public m loadBaseImage(String image) {
		if (!image.startsWith("/")) {
			image = "/"+image;
		}
		return super.p(baseDir != null ? baseDir + image : image);
	}

	String baseDir, noConnexionDir, localDir;
	public m loadLocalImage(String image) {
		if (!image.startsWith("/")) {
			image = "/"+image;
		}
		return super.p(localDir != null ? localDir + image : image);
	}

	public i loadLocalFont(String font) {
		if (!font.startsWith("/")) {
			font = "/"+font;
		}
		return super.r(localDir != null ? localDir + font : font);
	}

	/**
	 * Resets the flags the intro in c() checks, then reads extras in an order that matters:
	 * useCompass must be known before applyConfig, and applyConfig runs before the strip and
	 * sensor are set up.
	 */
	public void a() {
		startupPending = false;
		cameraStarted = false;
		introFinished = false;
		Display d=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int orientationtype = getOrientationType(d);
		int rotation = d.getRotation();
		// True when a wider-than-tall display is at rotation 0 or 2, or a taller-than-wide one at
		// 1 or 3.
		rotatedLayout = (orientationtype == 2 && rotation == 0)||
		(orientationtype == 2 && rotation == 2)||
		(orientationtype == 1 && rotation == 1)||
		(orientationtype == 1 && rotation == 3);
		camera = null;
		d(0, 0, 0);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("baseDir"))
		baseDir = intent.getExtras().getString("baseDir");		
		if (intent != null && intent.hasExtra("ncDir"))
		noConnexionDir = intent.getExtras().getString("ncDir");		
		if (intent != null && intent.hasExtra("lfDir"))
		localDir = intent.getExtras().getString("lfDir");		
		String json = null;
		if (intent != null && intent.hasExtra("json"))
		json = intent.getExtras().getString("json");
		if (intent != null && intent.hasExtra("onsite"))
		onSiteMode = intent.getExtras().getString("onsite").equals("1");
		if (intent != null && intent.hasExtra("useCompass"))
		useCompass = intent.getExtras().getString("useCompass").equals("1");
		// Without strip data nothing else is set up; the activity finishes with result 2005.
		if (json == null) {
			exitWithCancel();
			return;
		}
		String configJson = null;
		if (intent != null && intent.hasExtra("OrientationTable.json"))
		configJson = intent.getExtras().getString("OrientationTable.json");		
		if (configJson == null) {
			// Used when no layout config is passed; it includes compassInfo, so the rose is built
			// unless useCompass is already false.
			configJson = "{\"vertical resolutions\":{\"half\":350,\"full\":750},\"compassInfo\":{\"icons\":{\"compass\":{\"ON\":\"CompassON.png\",\"OFF\":\"CompassOFF.png\",\"right\":10,\"bottom\":60},\"freeze\":{\"OFF\":\"FreezeOFF.png\",\"ON\":\"FreezeON.png\",\"right\":10,\"top\":10}},\"fondrose\":\"FondRose.png\",\"text\":{\"font\":\"Roboto-Regular-48.vlw\",\"size\":48}},\"icons\":{\"back\":{\"ON\":\"Back.png\",\"hotspot\":[20,91]}}}";
		}
		if (intent != null && intent.hasExtra("locateMeURL"))
		locateMeUrl = intent.getExtras().getString("locateMeURL");
		processing.a.b jx = processing.a.b.a(configJson);
		applyConfig(jx);
		if (compassRose == null)
		useCompass = false;
		processing.a.b j = processing.a.b.a(json);
		navigator = new OrientationStrip(this,j);
		// Both icons start ON; compassIndex 0 hides the rose and shows the OFF compass icon.
		freezeIndex = 1;
		compassIndex = 1;
		if (!useCompass)
		compassIndex=0;
		overlayMode = 2;
		q(5f);
		b(0f, 137f, 72f);
    	startMillis = X();
		if (useCompass) {	
		compassSensor = new processing.c.a_2(this, (SensorManager)getApplicationContext().getSystemService(SENSOR_SERVICE));
		compassSensor.a();
		// compassRose is only set when the config has "compassInfo". Without it, useCompass is false here.
		compassRose.setHeading(navigator.getPixelsPerDegree());
		}
	}

	boolean startupPending,cameraStarted,introFinished;
	int startMillis;
	public void a(float azimuth, float pitch, float roll, long timeStamp, int accuracy) 
	{
		// Azimuth is inverted
		this.azimuth = -azimuth;
		this.pitch=pitch;
		this.roll=roll;
	}

	public void applyConfig(processing.a.b jo) 
	{
	    // scale is PApplet.d(cl) over the full resolution (750 in the default config), and
	    // iconSize is n(ck/scale).
	    processing.a.b ja=jo.h("vertical resolutions");
		halfResolution=ja.c("half");
		fullResolution=ja.c("full");
		fullLayoutSize=fullResolution;
		halfLayoutSize=halfResolution;
		scale = PApplet.d(cl)/fullLayoutSize;
		iconSize = n(ck/scale);
		processing.a.b jt=jo.h("icons");
		processing.a.b jr=jt.h("back");
		// The back entry is read every time; the map icon is optional and stays null without a
		// "map" entry, which drawOverlays and f() test for.
		backIcon =loadLocalImage(jr.b("ON"));
		Anchor ac = new Anchor(jr);
		ac.applyToElement(backIcon, backSize, backPos, fullResolution, scale, iconSize);
		if (jt.i("map")) {
			jr=jt.h("map");
			mapIcon = loadLocalImage(jr.b("ON"));
			ac = new Anchor(jr);
			ac.applyToElement(mapIcon, mapSize, mapPos, fullResolution, scale, iconSize);
		}
		if (useCompass && jo.i("compassInfo")) {
			processing.a.b ct=jo.h("compassInfo");
			processing.a.b cx=ct.h("text");
			font=loadLocalFont(cx.b("font"));
			int fontsize=cx.c("size");
			// The font gets the configured size times scale, while CompassRose receives the
			// unscaled size and applies scale to its arrow offset itself.
			a(font, (float)n((float)fontsize*scale));
			compassRose = new CompassRose(this, ct.b("fondrose"), fontsize, true, true);
			processing.a.b cjt=ct.h("icons");
			if (cjt.i("freeze")) {
				processing.a.b ca=cjt.h("freeze");
				freezeIcons[1]=loadLocalImage(ca.b("ON"));
				freezeIcons[0]=loadLocalImage(ca.b("OFF"));
				ac = new Anchor(ca);
				ac.applyToElements(freezeIcons,freezeSize,freezePos, fullResolution, scale, iconSize);
			}
			if (cjt.i("compass")) {
				processing.a.b ca=cjt.h("compass");
				compassIcons[1]=loadLocalImage(ca.b("ON"));
				compassIcons[0]=loadLocalImage(ca.b("OFF"));
				ac = new Anchor(ca);
				ac.applyToElements(compassIcons,compassSize,compassPos, fullResolution, scale, iconSize);
			}
		}		
	}

	/**
	 * Home, menu and search go to the superclass; back finishes with result 2005 and reports the
	 * key handled; other keys report not handled.
	 */
	public boolean a(int keyCode, KeyEvent event){
		
		boolean isHandled;
		
		switch (keyCode){

		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:{
			isHandled=super.a(keyCode, event);
		}
		break;

		case KeyEvent.KEYCODE_BACK:{
			isHandled=true;
			setResult(2005);
			finish();
		}
		break;

		default:{
			isHandled=false;
		}
		break;

		}

		return isHandled;
	}

	public int a_() { return(cf); }

	/**
	 * finished is set first so c() returns at once instead of using the objects released below;
	 * all resource references are then cleared before finishing with 2005.
	 */
	public void b(){
		finished=true;
		super.b();
		if (camera != null) {
			camera.l();
			ce.b(camera);
			camera.b();
		}
		camera=null;
		if (compassSensor != null) {
			compassSensor.b();
			compassSensor.c();
		}
		compassSensor = null;
		if (navigator != null)
		navigator.release();
		navigator = null;
		if (compassRose != null)
		compassRose.release();
		compassRose = null;
		freezeIcons[1] = null;
		freezeIcons[0] = null;
		compassIcons[1] = null;
		compassIcons[0] = null;
		backIcon = null;
		mapIcon = null;
		font = null;
		Z();
		setResult(2005);
		finish();
	}

    /**
     * Until introFinished it runs the intro; afterwards it picks the screen mode and draws. Any
     * Throwable is printed and swallowed so it does not propagate out of c().
     */
    public void c() {
    	try {
		if (finished)
		return;
    	if (!introFinished) {
			// With ck 1080: off1 = 540 - 67*3 = 339, off2 = 135 step between the four calls, off4
			// = 33 for both sizes.
			int off1=(ck>>1)-(ck>>4)*3, off2=ck>>3, off3=cl>>1, off4=ck>>5;
			d(0,0,0);
    		i(220);
			k(100);
    		// k starts at 100 and turns 220 at the first passed threshold, which carries to later
    		// calls: past 750 only the leftmost uses 220, past 1500 two, past 2250 three, past
    		// 2625 all four.
    		if (X()-startMillis>2625)
    		k(220);
			c(off1+off2*3, off3, off4, off4);
    		if (X()-startMillis>2250)
    		k(220);
			c(off1+off2*2, off3, off4, off4);
    		if (X()-startMillis>1500)
    		k(220);
			c(off1+off2, off3, off4, off4);
    		if (X()-startMillis>750)
    		k(220);
			c(off1, off3, off4, off4);
	    	// Only the first call within 1500 of startMillis skips the work; every later call does
	    	// it.
	    	if (X()-startMillis<1500 && !startupPending)
	    	startupPending = true;
	    	else {
	    		// Actual work
			    navigator.update(azimuth);
		    	// The camera is created once, between 1500 and 3000, unless the strip is
		    	// full-screen only; the intro ends only on a call past 3000 where this branch is
		    	// not taken.
		    	if (X()-startMillis>1500 && X()-startMillis<3000 && !cameraStarted && !navigator.isFullScreenOnly()) {
					camera = new processing.c.c(this, 1280, 720, 15);
					camera.a();
					aspectRatio = (float)camera.bM/(float)camera.bN;
					cameraStarted = true;
				} else if (X()-startMillis>3000)
				introFinished = true;
	    	}
    	} else {
			// With tiltEnabled false this branch runs on every call; the half-screen branch needs
			// tiltEnabled and a pitch of -45 or more.
			if (!tiltEnabled || pitch < -45) {
				if (navigator.hasFullScreenMode()) {
					if (camera != null && camera.j())
					camera.l();
					// A freeze set from f() keeps half screen; otherwise the strip goes full
					// screen with freeze ON and overlayMode 2.
					if (navigator.isHalfScreen() && !freezeTouched) {
						navigator.setFullScreen();
						d(0,0,0);
						freezeIndex = 1;
						overlayMode = 2;
					}
				}
			}
			else {
				if (onSiteMode && navigator.hasHalfScreenMode()) {
					if (navigator.isFullScreen()) {
						navigator.setHalfScreen();
						d(0,0,0);
						freezeIndex = 0;
						overlayMode = 1;
					}
					if (camera != null && !camera.j())
					camera.a();							
				}
			}
			if (!navigator.hasFullScreenMode() && camera != null && !camera.j())
			camera.a();
    		// While an unhandled touch is held, dragOffset follows cm minus co; g() clears
    		// touchedOutside.
    		if (touchedOutside)
    		dragOffset = cm-co;
			if (camera != null && camera.j() && !finished)
			a(camera, 0, 0, cf, n(cf/aspectRatio));
			if (!finished) {
			navigator.draw(azimuth);
			if (useCompass && compassIndex == 1)
			compassRose.drawRose(azimuth);
			drawOverlays();
			}
    	}
    	} catch (Throwable t) {
    		t.printStackTrace();
    	}
    }

	protected void exitWithCancel() {
		setResult(2005);
		finish();
	}

	public void e() {
		if (camera != null)
			camera.i();
	}

	/**
	 * Targets are tested in order: freeze (half screen only), compass icon, back, map, then the
	 * strip; the first hit returns or finishes, and a miss sets touchedOutside.
	 */
	public void f() {
		if (useCompass) {
			// Round hit test on the OFF icon's geometry: size 80 at (600,10) gives center (640,50)
			// and radius 40, so a touch at (650,60) gives 200 < 1600 and hits.
			int radius = freezeSize[0][0] >> 1;
			int xd = cm - (freezePos[0][0] + (freezeSize[0][0] >> 1)), yd = cn - (freezePos[0][1] + (freezeSize[0][1] >> 1)); 
			if (xd * xd + yd * yd < radius * radius && navigator.isHalfScreen()) {
				// Toggles between camera.l() with freeze ON and camera.a() with freeze OFF;
				// freezeTouched stops c() from forcing full screen.
				if (camera.j()) {
					camera.l();
					freezeIndex = 1;
					freezeTouched = true;
				} else {
					camera.a();
					freezeIndex = 0;
					freezeTouched = false;
				}
				return;
			} else if (navigator.hasHalfScreenMode() || navigator.hasFullScreenMode()) {
				radius = compassSize[0][0] >> 1;
				xd = cm - (compassPos[0][0] + (compassSize[0][0] >> 1));
				yd = cn - (compassPos[0][1] + (compassSize[0][1] >> 1));
				if (useCompass && xd * xd + yd * yd < radius * radius) {
					// Flips between 1 and 0; at 0 c() skips drawRose and the OFF compass icon is
					// drawn.
					compassIndex = (compassIndex+1)%2;
					return;
				}
			}
		}
		if (cm >= backPos[0] && cm <= backPos[0]+backSize[0] && cn >= backPos[1] && cn <= backPos[1]+backSize[1]) {
			setResult(2005);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
		} else if (mapIcon != null && cm >= mapPos[0] && cm <= mapPos[0]+mapSize[0] && cn >= mapPos[1] && cn <= mapPos[1]+mapSize[1]) {
			Intent res = new Intent();
			// locateMeUrl stays null when no locateMeURL extra was passed.
			res.putExtra("targetIFOI", locateMeUrl);
			setResult(RESULT_OK, res);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
		}
		else if (navigator.findHit()) {
			Intent res = new Intent();
			res.putExtra("targetIFOI", navigator.getHitTitle());
			setResult(RESULT_OK, res);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			finish();
		}
		else
		{
			touchedOutside = true;
		}
	}

	public void g() 
	{
	    touchedOutside = false;
	}

	public int h() { return(cg); }
	public void j() {}

	public void k()
	{
		if (camera != null)
	    	camera.h();
	}

	/**
	 * Icons for the current state come first, then a stroke chosen by overlayMode: 0 at cl-50, 1
	 * at the strip's half offset when half mode exists, 2 at 0 when full mode exists.
	 */
	public void drawOverlays()
	{
		
		
		if (navigator.isHalfScreen() && useCompass)
			a(freezeIcons[freezeIndex], freezePos[freezeIndex][0], freezePos[freezeIndex][1], freezeSize[freezeIndex][0], freezeSize[freezeIndex][1]);
		if ((navigator.hasHalfScreenMode() || navigator.hasFullScreenMode()) && useCompass)
			a(compassIcons[compassIndex], compassPos[compassIndex][0], compassPos[compassIndex][1], compassSize[compassIndex][0], compassSize[compassIndex][1]);
		a(backIcon, backPos[0], backPos[1], backSize[0], backSize[1]);
		if (mapIcon != null)
		a(mapIcon, mapPos[0], mapPos[1], mapSize[0], mapSize[1]);
		q(strokeWidth);
		b(0.0f, 137.0f, 72.0f);
		switch (overlayMode)
		{ 
		case 0:
			b(0,cl-50,ck,cl-50);
			break;
		case 1: 
			if(navigator.hasHalfScreenMode())
			b(0,navigator.getHalfOffset(),ck,navigator.getHalfOffset());

			break;
		case 2: 
			if(navigator.hasFullScreenMode())
			b(0,0,ck,0);
			break;
		default: 
			break;
		}
	}
}
