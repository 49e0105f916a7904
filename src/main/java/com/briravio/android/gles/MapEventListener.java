/*
 * Receives URL requests and text messages that the renderer's handlers forward.
 */
package com.briravio.android.gles;

public interface MapEventListener {

    void onUrlRequest(String url, String securityValue, int piValue);

    void onMessage(String msg);

}
