/*
 * Lets WebView script drive APlayer.GLMapViewSync (hide, print and both setValues overloads)
 * through @JavascriptInterface overrides that only call the superclass.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

class JsGLMapViewSync extends APlayer.GLMapViewSync{

	final APlayerSDK17 sdk;
	JsGLMapViewSync(APlayerSDK17 sdk, APlayer p) {
		// GLMapViewSync is an inner class of APlayer, so p.super() makes p the enclosing instance
		// the inherited code runs against.
		p.super();
		this.sdk = sdk;
	}
	
	@Override
	@JavascriptInterface
	public boolean hide() {
		return super.hide();
	}

	@Override
	@JavascriptInterface
	public void print(String msg) {
		super.print(msg);
	}

	@Override
	@JavascriptInterface
	public boolean setValues(boolean with_geoloc, String id, int xpos, int ypos, int xsize, int ysize, int map_view){
		return super.setValues(with_geoloc, id, xpos, ypos, xsize, ysize, map_view);
	}

	@Override
	@JavascriptInterface
	public boolean setValues(boolean with_geoloc, String id, int xpos, int ypos, int xsize, int ysize) {
		return super.setValues(with_geoloc, id, xpos, ypos, xsize, ysize);
	}
}
