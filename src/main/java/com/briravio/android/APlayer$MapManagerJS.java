package com.briravio.android;

import com.briravio.ui.Viewport;

public class APlayer$MapManagerJS {

	final APlayer player;

	int orientationMode = 0;

	Viewport mapController;

	public APlayer$MapManagerJS(APlayer player, Viewport c) {
		this.player = player;
		mapController = c;
	}

	public void changeOrientation() {
		if (orientationMode == 0) {
			orientationMode = 1;
		} else {
			orientationMode = 0;
		}

		setOrientationMode(orientationMode);
	}

	public void zoomIn() {
		mapController.startAnimation();
	}

	public void zoomOut() {
		mapController.stopAnimation();
	}

	public void refocus() {
		mapController.resetAnimation();
	}

	public void setViewOnUserPosAndCoord(float x, float y) {
		mapController.panTo(x, y);
	}

	public void setOrientationMode(int mode) {
		mapController.setZoom(mode);
	}

	public void forceViewOnTwoPointsWithBestDetails(float x1, float y1,
			float x2, float y2) {
		mapController.setBounds(x1, y1, x2, y2);
	}

	public void forceViewOnPoint(float x, float y, float zoomLevel) {
		mapController.panZoomTo(x, y, zoomLevel);
	}
}
