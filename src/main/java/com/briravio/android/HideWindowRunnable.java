/*
 * Delayed task from LayoutHandler that runs when the page reports no usable map area.
 */
package com.briravio.android;

import android.view.View;

class HideWindowRunnable implements Runnable
{

    final LayoutHandler layoutHandler;

    HideWindowRunnable(final LayoutHandler layoutHandler) {
        this.layoutHandler = layoutHandler;
    }

    @Override
    public void run() {
        // Paused state is checked when the task runs, not when it is posted; if the player is
        // paused by then, nothing is hidden. The GL view and the renderer are each null-checked
        // separately.
        if (!this.layoutHandler.player.paused) {
            if (this.layoutHandler.player.glView != null) {
                this.layoutHandler.player.glView.setVisibility(View.GONE);
            }
            if (this.layoutHandler.player.mapRenderer != null) {
                this.layoutHandler.player.mapRenderer.onHideWindow(this.layoutHandler.player);
            }
        }
    }

}
