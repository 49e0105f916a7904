/*
 * Handles map results queued by MapResponseCallback: reads the "p" string, closes the current page
 * through the listener, then shows that string as a URL.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ActionHandler extends Handler {

	final SocketBridge owner;

	protected ActionHandler(SocketBridge socketBridge) {
		super();
		owner = socketBridge;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle bundle = message.getData();
		final String destination = bundle.getString("p");
		owner.listener.finishPage();
		owner.listener.showUrl(destination);
	}

}
