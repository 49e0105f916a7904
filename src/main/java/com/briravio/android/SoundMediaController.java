package com.briravio.android;

import android.content.Context;
import android.widget.MediaController;

/**
 * MediaController tied to a JsSoundPlayer, with hide overridden.
 */
class SoundMediaController extends MediaController
{

    final APlayer.JsSoundPlayer player;

    SoundMediaController(final APlayer.JsSoundPlayer player, final Context context, final boolean useFastForward) {
        super(context, useFastForward);
        this.player = player;
    }

    // stays visible while the sound is playing
    @Override
    public void hide() {
        try {
            // A null media player lets the controller hide; isPlaying throws IllegalStateException
            // when the player is in a state that does not allow the query, and then the controller
            // stays shown.
            if (this.player.mediaPlayer == null || !this.player.mediaPlayer.isPlaying()) {
                super.hide();
            }
        }
        catch (IllegalStateException ex) {}
    }

}
