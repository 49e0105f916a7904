/*
 * Reads Url, Param and pi from each message's data bundle and passes them, with pi as an int, to
 * every registered MapEventListener in list order.
 */
package com.briravio.android.gles;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UrlMessageHandler extends Handler {
    final AGlesRenderer renderer;

    UrlMessageHandler(AGlesRenderer aglesrenderer) {
        super();
        renderer = aglesrenderer;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle data = message.getData();

        String url = data.getString("Url");
        String param = data.getString("Param");
        String piText = data.getString("pi");
        // A missing or non-numeric pi throws NumberFormatException here, before any listener is
        // called.
        int piValue = Integer.parseInt(piText);

        for (int i = 0; i < renderer._listeners.size(); ++i)
            ((MapEventListener) renderer._listeners.elementAt(i)).onUrlRequest(url, param, piValue);

    }
}
