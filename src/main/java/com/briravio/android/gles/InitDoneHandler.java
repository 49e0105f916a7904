/*
 * On any message, runs the renderer's initDone hook, notifies each InitDoneListener in list order,
 * then calls endInitDone last.
 */
package com.briravio.android.gles;

import android.os.Handler;
import android.os.Message;

class InitDoneHandler extends Handler {
    final AGlesRenderer renderer;

    InitDoneHandler(AGlesRenderer aglesrenderer) {
        super();
        renderer = aglesrenderer;
    }

    @Override
    public void handleMessage(Message message) {
        renderer.initDone();
        for (int i = 0; i < renderer._initDoneListeners.size(); ++i)
            ((InitDoneListener) renderer._initDoneListeners.elementAt(i)).onInitDone();

        renderer.endInitDone();
    }
}
