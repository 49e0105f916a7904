/*
 * Told by SurfaceDestroyHandler which renderer's GL surface was destroyed.
 */
package com.briravio.android.gles;

public interface RendererCloseListener {
    void onSurfaceDestroyed(AGlesRenderer gleslayer);
}
