/*
 * Takes the text between the first two occurrences of character code 164 in a message and posts it
 * under key "p" to the view's UI handler.
 */
package com.briravio.android.gles;

import android.os.Message;

class ArMessageForwarder implements MessageListener {
	final AugmentedRealityGlView view;

	ArMessageForwarder(AugmentedRealityGlView view) {
		this.view = view;
	}

	@Override
	public void onMessage(String filteredString) {
		int encodingStart = filteredString.indexOf(164);
		int encodingEnd = filteredString.indexOf(164, encodingStart + 1);
		String encodingName;
		// With fewer than two markers, the posted value is null, but a message is still sent.
		if (encodingEnd != -1) {
			encodingName = filteredString.substring(encodingStart + 1,
					encodingEnd);
		} else {
			encodingName = null;
		}
		Message msg = Message.obtain();
		msg.getData().putString("p", encodingName);
		view.uiHandler.sendMessage(msg);
	}
}
