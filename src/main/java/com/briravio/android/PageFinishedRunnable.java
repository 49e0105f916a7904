package com.briravio.android;

/**
 * Task that PlayerWebViewClient posts 10 ms after a page finishes loading; it hides the player's
 * loading view.
 */
class PageFinishedRunnable implements Runnable
{

    final PlayerWebViewClient client;

    PageFinishedRunnable(final PlayerWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        this.client.player.hideLoadingView();
    }

}
