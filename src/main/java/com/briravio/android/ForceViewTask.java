/*
 * Task that waits, polling every 500 ms, until the player reports busy, then asks the renderer to
 * fit the view to the stored points (x1, y1) and (x2, y2).
 */
package com.briravio.android;

class ForceViewTask implements Runnable {

	final APlayer owner;
	
	private final float x1;

	private final float y1;

	private final float x2;

	private final float y2;

	ForceViewTask(APlayer owner, float x1, float y1, float x2, float y2) {
		super();
		this.owner = owner;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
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
		owner.mapRenderer.forceViewOnTwoPointsWithBestDetails(x1, y1, x2, y2);
	}

}
