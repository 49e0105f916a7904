/*
 * When renderer init ends, centers the map from portalConfig, then sets busy, which releases the
 * tasks that poll isBusy.
 */
package com.briravio.android;

import com.briravio.android.gles.InitDoneListener;

class MapReadyListener implements InitDoneListener {

	final APlayer owner;

	MapReadyListener(APlayer aPlayer) {
		super();
		this.owner = aPlayer;
	}

	@Override
	public void onInitDone() {
		owner.mapRenderer.initMapCenter(APlayer.portalConfig);
		owner.setBusy(true);
	}
}
