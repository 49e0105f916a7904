/*
 * Forwards map view commands from WebView script, such as zooming, orientation changes and
 * centring on one or two points, to APlayer.MapManagerJS; every override only adds
 * @JavascriptInterface and calls the superclass with the same arguments.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

import com.briravio.ui.Viewport;

// Méthodes accessibles en Javascript depuis WebView
class JsMapManager extends APlayer.MapManagerJS{
	final APlayerSDK17 sdk;

	JsMapManager(APlayerSDK17 sdk, APlayer aPlayer, Viewport vp) {
		// MapManagerJS is an inner class of APlayer, so aPlayer.super(vp) makes aPlayer its
		// enclosing instance and hands the Viewport to its constructor.
		aPlayer.super(vp);
		this.sdk = sdk;
	}

	@Override
	@JavascriptInterface
	public void changeOrientation() {
		super.changeOrientation();
	}

	@Override
	@JavascriptInterface
	public void forceViewOnPoint(float x, float y, float zoomLevel) {
		super.forceViewOnPoint(x, y, zoomLevel);
	}

	@Override
	@JavascriptInterface
	public void forceViewOnTwoPointsWithBestDetails(float x1, float y1,
			float x2, float y2) {
		super.forceViewOnTwoPointsWithBestDetails(x1, y1, x2, y2);
	}

	@Override
	@JavascriptInterface
	public void refocus() {
		super.refocus();
	}

	@Override
	@JavascriptInterface
	public void setOrientationMode(int orientationID) {
		super.setOrientationMode(orientationID);
	}

	@Override
	@JavascriptInterface
	public void setViewOnUserPosAndCoord(float coordX, float coordY) {
		super.setViewOnUserPosAndCoord(coordX, coordY);
	}

	@Override
	@JavascriptInterface
	public void zoomIn() {
		super.zoomIn();
	}

	@Override
	@JavascriptInterface
	public void zoomOut() {
		super.zoomOut();
	}
}
