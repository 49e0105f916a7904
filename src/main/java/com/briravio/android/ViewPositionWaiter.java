/*
 * Sleeps in 500 ms steps until player.isBusy() returns true, then passes the x and y given at
 * construction to setViewOnUserPosAndCoord on the map renderer.
 */
package com.briravio.android;

class ViewPositionWaiter implements Runnable {
	final APlayer player;

	private final float posX;
	private final float posY;

	ViewPositionWaiter(APlayer thisPlayer, float x, float y) {
		player = thisPlayer;
		posX = x;
		posY = y;
	}

	@Override
	public void run() {
		while ( !player.isBusy() ) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		player.mapRenderer.setViewOnUserPosAndCoord(posX, posY);
	}

}
