package com.briravio.android;

/**
 * Task that waits until the player's GL view is ready, checking every 500 ms, then calls
 * forceViewOnPoint with the stored coordinates; it blocks whichever thread runs it for the whole
 * wait.
 */
class ViewPointRunnable implements Runnable
{

    private final float x;
    private final float y;
    private final float z;
    final APlayer player;

    ViewPointRunnable(final APlayer player, final float x, final float y, final float z) {
        this.player = player;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void run() {
        while (!this.player.glViewReady) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException e) {
                // An interrupt is only logged and polling goes on.
                e.printStackTrace();
            }
        }
        this.player.mapRenderer.forceViewOnPoint(this.x, this.y, this.z);
    }

}
