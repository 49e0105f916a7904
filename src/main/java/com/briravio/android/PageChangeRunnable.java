/*
 * Performs one page change for a JSPageChanger. It forces landscape for URLs containing "getMapAR"
 * and, when leaving such a page, restores the default orientation and destroys any SVG view. It
 * hides the soft keyboard when the player asks for it. Finally it either goes back or opens the
 * URL with a timestamp.
 */
package com.briravio.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PageChangeRunnable implements Runnable
{

    final APlayer.JSPageChanger changer;
    private final String url;

    PageChangeRunnable(final APlayer.JSPageChanger changer, final String url) {
        this.changer = changer;
        this.url = url;
    }

    @Override
    public void run() {
        // Any URL containing "getMapAR" forces landscape, and leaving such a page
        // restores the default orientation.
        if (this.url.indexOf("getMapAR") != -1) {
            this.changer.player.svgShown = true;
            // Orientation is requested only when it differs from the current request.
            if (this.changer.player.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.changer.player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        else {
            // svgShown records that an AR page forced landscape, so the default orientation is
            // restored once on the first non-AR page and then the flag is cleared.
            if (this.changer.player.svgShown) {
                final int defaultOrientation = this.changer.player.getScreenOrientation();
                if (this.changer.player.getRequestedOrientation() != defaultOrientation) {
                    this.changer.player.setRequestedOrientation(defaultOrientation);
                }
                this.changer.player.svgShown = false;
            }
            // Any non-AR page drops a leftover SVG view, whether or not svgShown was set.
            if (this.changer.player.svgView != null) {
                this.changer.player.destroySvgView();
            }
        }
        if (this.changer.player.shouldHideKeyboard()) {
            final InputMethodManager inputMethodManager = (InputMethodManager) this.changer.player.getSystemService(Context.INPUT_METHOD_SERVICE);
            final View currentFocus = this.changer.player.getCurrentFocus();
            // Without a focused view there is no window token to hide the keyboard from, so it
            // stays as it is.
            if (currentFocus != null) {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // The whole URL, including anything after "goBack", is passed to the changer's goBack.
        if (this.url.startsWith("goBack")) {
            this.changer.goBack(this.url);
        }
        else {
            this.changer.openUrlWithTimestamp(this.url);
        }
    }

}
