/*
 * Receives a finished map task's id and forwards it, under key "p", to the bridge's ActionHandler,
 * so the page switch runs on that handler's thread.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Message;

import com.briravio.android.gles.MessageListener;

class MapResponseCallback implements MessageListener {
	
	final MapRequestHandler handler;

	MapResponseCallback(MapRequestHandler mapRequestHandler) {
		handler = mapRequestHandler;
	}
	
	@Override
	public void onMessage(String id) {
		Message loadMessage = Message.obtain();
		Bundle b = loadMessage.getData();
		b.putString("p", id);
		handler.owner.actionHandler.sendMessage(loadMessage);
	}
}
