/*
 * Sleeps in 500 ms steps until player.isBusy() returns true, then calls refocus on the player's
 * map renderer.
 */
package com.briravio.android;

class RefocusWaiter implements Runnable {
	final APlayer player;

	RefocusWaiter(APlayer thisPlayer) {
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
		player.mapRenderer.refocus();
	}

}
