/*
 * Background poller for the page server: while APlayer.pageController reports it is not ready, it
 * sends the player's uiHandler a message with initend false every 100 ms, and once the server is
 * ready it sends one message with initend true.
 */
package com.briravio.android;

import android.os.Message;

class InitPollThread extends Thread
{

    final APlayer player;

    InitPollThread(final APlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        while (!APlayer.pageController.isServerReady()) {
            // A fresh message is obtained on every pass, because a sent Message belongs to the
            // queue and cannot be reused.
            final Message tick = Message.obtain();
            tick.getData().putBoolean("initend", false);
            this.player.uiHandler.sendMessage(tick);
            try {
                Thread.sleep(100L);
            }
            catch (InterruptedException ex) {
                // interrupted: stop polling without reporting the end of initialisation
                return;
            }
        }
        final Message endMessage = Message.obtain();
        endMessage.getData().putBoolean("initend", true);
        this.player.uiHandler.sendMessage(endMessage);
    }

}
