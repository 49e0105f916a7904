/*
 * Sleeps in 500 ms steps until player.isBusy() returns true, then tells the player's map renderer
 * not to center on the user position.
 */
package com.briravio.android;

class NoCenterWaiter implements Runnable {
	final APlayer player;

	NoCenterWaiter(APlayer thisPlayer) {
		player = thisPlayer;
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
		player.mapRenderer.doNotCenterOnUserPosition();
	}

}
