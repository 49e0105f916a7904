package com.briravio.android;

/**
 * Loads the URL returned by the sound player's getPlayScript into the web view of that sound
 * player's own player.
 */
class SoundLoadRunnable implements Runnable
{

    final APlayer.JsSoundPlayer player;

    SoundLoadRunnable(final APlayer.JsSoundPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        this.player.player.webView.loadUrl(this.player.getPlayScript());
    }

}
