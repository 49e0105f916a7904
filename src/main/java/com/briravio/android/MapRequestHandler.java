/*
 * Turns an action from SocketBridge.postAction into an ObjectFactory task: the part after "xx"
 * gets an extra layer-type parameter, and MapResponseCallback receives the reply.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briravio.android.gles.ObjectFactory;
import com.briravio.portal.layer.Layer;

public class MapRequestHandler extends Handler {

	final SocketBridge owner;

	protected MapRequestHandler(SocketBridge socketBridge) {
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
		// For "abcxxdef" indexOf is 3, so the spec is "def"; without the marker indexOf is -1 and
		// only the first character is dropped.
		String stuff = destination.substring(location + length);
		String spec = stuff + "&" + Layer.TERTIARY_LAYER_TYPE + "=" + Layer.SECONDARY_LAYER_TYPE;

		MapResponseCallback callback = new MapResponseCallback(this);
		ObjectFactory factory = ObjectFactory.getInstance();
		factory.createTask(spec, callback);
	}
}
