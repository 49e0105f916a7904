/*
 * Forwards each non-empty response text to the owning LoadTask's listener as a message; with no
 * listener set, the text is dropped.
 */
package com.briravio.android.gles;

import com.briravio.server.handler.ResponseCallback;

class MapTextForwarder implements ResponseCallback {
    final LoadTask owner;

    MapTextForwarder(LoadTask loadtask) {
        super();
        owner = loadtask;
    }

    @Override
    public void onContent(String text) {
        if (owner.listener != null && text.length() != 0)
            owner.listener.onMessage(text);
    }
}
