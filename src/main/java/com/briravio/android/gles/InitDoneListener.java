/*
 * Called by InitDoneHandler after the renderer's own initDone step.
 */
package com.briravio.android.gles;

public interface InitDoneListener {
    void onInitDone();
}
