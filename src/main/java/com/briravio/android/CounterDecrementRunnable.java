package com.briravio.android;

/**
 * Delayed task that lowers the static APlayer.backPressState by one, undoing the increment
 * PlayerDialogTimer.onPlayed made five seconds earlier.
 */
class CounterDecrementRunnable implements Runnable
{

    final PlayerDialogTimer timer;

    CounterDecrementRunnable(final PlayerDialogTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        APlayer.backPressState--;
    }

}
