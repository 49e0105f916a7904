/*
 * SoundPlayer tied to a player whose uiHandler times the effect of each play. Plays that overlap
 * stack: two plays two seconds apart leave backPressState raised by 2 until the fifth second and
 * by 1 until the seventh.
 */
package com.briravio.android;

import android.content.Context;

public class PlayerDialogTimer extends SoundPlayer
{

    final APlayer player;

    public PlayerDialogTimer(final APlayer player, final Context context, final int vibrateDuration) {
        super(context, vibrateDuration);
        this.player = player;
    }

    public PlayerDialogTimer(final APlayer player, final String sound) {
        super(sound);
        this.player = player;
    }

    // counts as active for five seconds after playing
    @Override
    protected void onPlayed() {
        APlayer.backPressState++;
        // The decrement runs on the player's uiHandler, so every increment is matched by exactly
        // one later decrement.
        this.player.uiHandler.postDelayed(new CounterDecrementRunnable(this), 5000L);
    }

}
