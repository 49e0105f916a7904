/*
 * Background task that polls every 500 ms until the player reports busy, which MapReadyListener
 * sets after map init, then applies the stored compass mode; an interrupt is logged and the wait
 * goes on.
 */
package com.briravio.android;

class CompassModeSetter implements Runnable {

    final APlayer owner;

    private final int compassMode;

    CompassModeSetter(APlayer owner, int compassMode) {
        super();
        this.owner = owner;
        this.compassMode = compassMode;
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
        owner.mapRenderer.setCompassMode(compassMode);
    }

}
