/*
 * Waits in 500 ms sleeps until the player reports busy, then asks the renderer to zoom out.
 */
package com.briravio.android;

class ZoomOutTask implements Runnable {
	
	final APlayer owner;

	ZoomOutTask(APlayer owner) {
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
		owner.mapRenderer.zoomOut();
	}

}
