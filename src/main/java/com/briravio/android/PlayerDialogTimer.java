package com.briravio.android;

import android.content.Context;

/**
 * Sound player that counts as active for five seconds after each play.
 */
public class PlayerDialogTimer extends SoundPlayer
{

    final APlayer player2;

    public PlayerDialogTimer(final APlayer player2, final Context context, final int n) {
        super(context, n);
        this.player2 = player2;
    }

    public PlayerDialogTimer(final APlayer player2, final String s) {
        super(s);
        this.player2 = player2;
    }

    // counts as active for five seconds after playing
    @Override
    protected void onPlayed() {
        // Each play adds one and posts a matching decrement, so overlapping plays add up, e.g. two
        // plays count 2 until the first decrement.
        APlayer.backPressState++;
        this.player2.uiHandler.postDelayed(new CounterDecrementRunnable(this), 5000L);
    }

}
