/*
 * Background thread whose only job is to call startServer on the shared page controller, keeping
 * that call off the thread that starts it.
 */
package com.briravio.android;

class InitThread extends Thread
{

    final APlayer player;

    InitThread(final APlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        APlayer.pageController.startServer();
    }

}
