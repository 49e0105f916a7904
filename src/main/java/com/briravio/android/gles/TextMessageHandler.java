/*
 * Passes the msg string from each message's data bundle to every registered MapEventListener in
 * list order; the no-argument Handler constructor binds it to the creating thread's Looper.
 */
package com.briravio.android.gles;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class TextMessageHandler extends Handler {
    final AGlesRenderer renderer;

    TextMessageHandler(AGlesRenderer aglesrenderer) {
        super();
        renderer = aglesrenderer;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle data = message.getData();
        String text = data.getString("msg");
        for (int i = 0; i < renderer._listeners.size(); ++i)
            ((MapEventListener) renderer._listeners.elementAt(i)).onMessage(text);
    }
}
