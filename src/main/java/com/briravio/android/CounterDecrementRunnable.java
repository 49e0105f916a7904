package com.briravio.android;

/**
 * Undoes the increment made in onPlayed five seconds after the play.
 */
class CounterDecrementRunnable implements Runnable
{

    final PlayerDialogTimer dialog;

    CounterDecrementRunnable(final PlayerDialogTimer dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        APlayer.backPressState--;
    }

}
