/*
 * Polls every 500 ms until the player reports busy, then zooms the renderer in.
 */
package com.briravio.android;

class ZoomInTask implements Runnable {
	final APlayer owner;

	ZoomInTask(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		while (!owner.isBusy()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		owner.mapRenderer.zoomIn();
	}

}
