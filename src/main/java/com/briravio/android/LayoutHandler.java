/*
 * Applies the map-window layout that the page reports as string values in the message Bundle. A
 * valid area with positive width and height marks the page as shown. When a GL view exists, it
 * also shows the window, positions and sizes the view, sets the interface mode, re-applies the
 * compass zoom and restores a view saved at stop. Anything else hides the window 400 ms later
 * through HideWindowRunnable.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.briravio.android.gles.AGlesRenderer;

class LayoutHandler extends Handler
{

    final APlayer player;

    LayoutHandler(final APlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(final Message message) {
        final Bundle data = message.getData();
        // All values arrive as strings: parseBoolean gives false for null or for anything other
        // than "true" in any case, while parseInt throws NumberFormatException on a missing or
        // non-numeric width or height.
        final boolean isValid = Boolean.parseBoolean(data.getString("isValid"));
        final int width = Integer.parseInt(data.getString("width"));
        final int height = Integer.parseInt(data.getString("height"));
        // E.g. isValid "true", width "0", height "300" fails the size test and takes the hide
        // branch.
        if (isValid && width > 0 && height > 0) {
            final String type = data.getString("type");
            final int left = Integer.parseInt(data.getString("left"));
            final int top = Integer.parseInt(data.getString("top"));
            this.player.onPageShown();
            if (this.player.glView != null) {
                this.player.mapRenderer.onShowWindow(this.player);
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                // The left and top margins place the view's top-left corner at (left, top) inside
                // the RelativeLayout, with the given width and height in pixels.
                layoutParams.setMargins(left, top, 0, 0);
                this.player.glView.setLayoutParams(layoutParams);
                this.player.glView.setVisibility(View.VISIBLE);
                this.player.glView.invalidate();
                this.player.mapRenderer.setInterfaceMode(type);
                if (this.player.needsCompassUpdate()) {
                    // Zoom argument is 1 when the compass is enabled and 0 otherwise.
                    this.player.setZoom(APlayer.compassEnabled ? 1 : 0);
                }
                if (AGlesRenderer._hasBeenPreviouslyStoppedByOnStop) {
                    // The three saved values from the last stop are passed in order to panZoomTo,
                    // so the map reopens where it was.
                    this.player.panZoomTo(AGlesRenderer._previousOnPauseView[0], AGlesRenderer._previousOnPauseView[1], AGlesRenderer._previousOnPauseView[2]);
                    if (this.player.pendingResume) {
                        if (APlayer.focusEnabled) {
                            // With focus enabled, the page reload waits one second through
                            // ResumeRunnable; without it, the page reloads at once.
                            this.player.uiHandler.postDelayed(new ResumeRunnable(this), 1000L);
                        }
                        else {
                            this.player.reloadPageOnResume();
                        }
                    }
                }
                // Clearing the flag restores the saved view once per stop; the flag is left
                // untouched when there is no GL view.
                AGlesRenderer._hasBeenPreviouslyStoppedByOnStop = false;
            }
        }
        else if (this.player.glView != null) {
            // Posted on this handler; the 400 ms delay lets a valid layout arriving soon after
            // take effect before hiding, and HideWindowRunnable still checks the paused state.
            this.postDelayed(new HideWindowRunnable(this), 400L);
        }
    }

}
