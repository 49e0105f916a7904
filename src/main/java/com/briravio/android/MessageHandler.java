/*
 * Final step of the URL path: takes the "p" id sent by UrlResponseCallback and asks the listener
 * to show that page.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {

	final SocketBridge owner;

	protected MessageHandler(SocketBridge socketBridge) {
		super();
		owner = socketBridge;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle bundle = message.getData();
		final String id = bundle.getString("p");
		owner.listener.showPage(id);
	}

}
