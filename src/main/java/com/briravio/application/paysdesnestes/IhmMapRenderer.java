/*
 * GL map renderer that keeps the last forced view box in APlayerImpl's static fields and restores
 * it when the map center is initialized, falling back to the default center otherwise. GUI map ids
 * are read from the player once, at construction.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.android.AppConfig;
import com.briravio.android.gles.GlesMapRenderer;

import java.util.Arrays;
import java.util.List;

class IhmMapRenderer extends GlesMapRenderer {

	final APlayerImpl player;

	String[] ihmIds;

	IhmMapRenderer(APlayerImpl pPlayer) {
		super();
		player = pPlayer;
		ihmIds = pPlayer.getGuiMaps();
	}

	public void forceViewOnTwoPointsWithBestDetails(float pWest, float pSouth, float pEast, float pNorth) {
		// Recorded before delegating so a later initMapCenter, possibly on a new renderer, can
		// restore the same box.
		APlayerImpl.minX = pWest;
		APlayerImpl.minY = pSouth;
		APlayerImpl.maxX = pEast;
		APlayerImpl.maxY = pNorth;
		super.forceViewOnTwoPointsWithBestDetails(pWest, pSouth, pEast, pNorth);
	}

	protected List getMapIHMIds() {
		return Arrays.asList(ihmIds);
	}

	public void initMapCenter(AppConfig pAppConfig) {
		// -1 on both coordinates means no view was forced yet
		if (APlayerImpl.minX == -1 && APlayerImpl.minY == -1) {
			super.initMapCenter(pAppConfig);
		} else {
			forceViewOnTwoPointsWithBestDetails(APlayerImpl.minX, APlayerImpl.minY, APlayerImpl.maxX,
					APlayerImpl.maxY, _width, _height, true);
		}
	}
}
