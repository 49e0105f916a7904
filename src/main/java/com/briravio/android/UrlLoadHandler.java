/*
 * Handler that reads the "url" key, not "p", and runs it through the player's runScript with null
 * code and scripting on.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class UrlLoadHandler extends Handler {
    final APlayer owner;

    UrlLoadHandler(APlayer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        final Bundle b = msg.getData();
        final String urlS = b.getString("url");
        owner.runScript(urlS, null, true);
    }
}
