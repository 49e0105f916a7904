package com.briravio.android;

import android.webkit.WebView;

import com.briravio.server.handler.ResponseCallback;

/**
 * Receives page HTML as a ResponseCallback and posts it to the player's uiHandler, which loads it
 * into the web view through PageLoadRunnable.
 */
public final class PageLoader implements ResponseCallback
{

    final APlayer player;
    final String baseUrl;
    WebView webView;

    protected PageLoader(final APlayer player, final String baseUrl, final WebView webView) {
        this.player = player;
        this.baseUrl = baseUrl;
        this.webView = webView;
    }

    @Override
    public void onContent(final String s) {
        // Null content, or content of one character or fewer, is dropped and nothing is posted.
        if (s != null && s.length() > 1) {
            if (this.webView.getHandler() == null) {
                // wait up to ten sleeps for the web view to be attached
                int n = 0;
                // A web view with no Handler is not yet attached to a window; the calling thread
                // sleeps in 100 ms steps, at most ten times (about one second), then posts the
                // content anyway.
                while (this.webView.getHandler() == null && n < 10) {
                    try {
                        Thread.sleep(100L);
                        ++n;
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.player.uiHandler.post(new PageLoadRunnable(this, s));
        }
    }

}
