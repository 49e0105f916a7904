/*
 * First step of the URL path from SocketBridge.postUrl: strips the "p" string up to the "xx"
 * marker and runs the rest as an ObjectFactory task answered by UrlResponseCallback.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briravio.android.gles.ObjectFactory;

public class UrlRequestHandler extends Handler {

	final SocketBridge owner;

	protected UrlRequestHandler(SocketBridge socketBridge) {
		super();
		owner = socketBridge;
	}

	@Override
	public void handleMessage(Message message) {
		Bundle bundle = message.getData();
		final String destination = bundle.getString("p");
		// Keep only what follows the "xx" marker.
		int location = destination.indexOf("xx");
		int length = "xx".length();
		// A missing "p" key makes destination null, and indexOf then throws.
		final String spec = destination.substring(location + length);

		UrlResponseCallback callback = new UrlResponseCallback(this);
		ObjectFactory factory = ObjectFactory.getInstance();
		factory.createTask(spec, callback);
	}
}
