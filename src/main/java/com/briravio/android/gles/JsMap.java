package com.briravio.android.gles;

/**
 * Script-side handle on a map renderer; GlesMapRenderer gives it a reference back to itself at the
 * end of init.
 */
public class JsMap {

    /**
     * Null until setRenderer is called; GlesMapRenderer sets it at the end of its init.
     */
    private GlesMapRenderer renderer;

    /**
     * Replaces any renderer set before, with no check for null.
     */
    public void setRenderer(GlesMapRenderer renderer) {
        this.renderer = renderer;
    }
}
