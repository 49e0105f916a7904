package com.briravio.android;

/**
 * Task from LayoutHandler that reloads the player's page one second after the map window is shown
 * again in focus mode.
 */
class ResumeRunnable implements Runnable
{

    final LayoutHandler layoutHandler;

    ResumeRunnable(final LayoutHandler layoutHandler) {
        this.layoutHandler = layoutHandler;
    }

    @Override
    public void run() {
        this.layoutHandler.player.reloadPageOnResume();
    }

}
