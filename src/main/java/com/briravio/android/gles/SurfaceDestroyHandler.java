/*
 * On any message, first lets the renderer react to its destroyed GL surface, then reports the
 * renderer to the close listener stored in _icloser.
 */
package com.briravio.android.gles;

import android.os.Handler;
import android.os.Message;

class SurfaceDestroyHandler extends Handler {
    final AGlesRenderer renderer;

    SurfaceDestroyHandler(AGlesRenderer aglesrenderer) {
        super();
        renderer = aglesrenderer;
    }

    @Override
    public void handleMessage(Message message) {
        renderer.gLSurfaceIsDestroyed();
        // Call internal removeRenderer
        renderer._icloser.onSurfaceDestroyed(renderer);
    }
}
