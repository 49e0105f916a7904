/*
 * Runs on its own thread from LocationTracker.attach: after a five-second sleep it copies the
 * transformers, reads config, tells the callbacks, marks the tracker ready, then starts position
 * polling.
 */
package com.briravio.android;

/**
 * Sets up the location tracker after a start-up delay.
 */
final class DelayedStarter implements Runnable {

	final LocationTracker owner;

	DelayedStarter(LocationTracker locationTracker) {
		owner = locationTracker;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
		}
		TransformerHolder holder = owner.getLocationState();
		owner.gpsTransformer = holder.gpsTransformer;
		owner.geoTransformer = holder.geoTransformer;
		if (!owner.applyConfig()) {
		}
		owner.notifyCallbacks();
		owner.ready = true;
		owner.startUpdater();
	}
}
