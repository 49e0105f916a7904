package com.briravio.android;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread: each poll message advances the progress bar by 5, and the first "initend"
 * message completes startup once.
 */
class InitHandler extends Handler
{

    final APlayer player;

    InitHandler(final APlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(final Message message) {
        if (this.player.progressBar != null) {
            this.player.progressBar.incrementProgressBy(5);
        }
        // The static flag stops a second end message, or a recreated activity, from initialising
        // again.
        if (!APlayer.initialized && message.getData().getBoolean("initend")) {
            if (this.player.progressBar != null) {
                this.player.progressBar.setProgress(500);
            }
            this.player.initRootLayout();
            // A player started from a notification opens on its target instead of the first page.
            final String target = this.player.getTargetIfoiUrl();
            this.player.runScript(target != null ? target : this.player.getFirstPoiUrl(), null, false);
            // Set before onPageShown so anything it triggers sees initialisation as done.
            APlayer.initialized = true;
            this.player.onPageShown();
        }
    }

}
