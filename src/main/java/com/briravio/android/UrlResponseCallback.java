/*
 * Receives the id from a finished URL task and sends it under "p" to the bridge's MessageHandler,
 * which shows the page on that handler's thread.
 */
package com.briravio.android;

import android.os.Bundle;
import android.os.Message;

import com.briravio.android.gles.MessageListener;

class UrlResponseCallback implements MessageListener {
	
	final UrlRequestHandler handler;
	
	UrlResponseCallback(UrlRequestHandler urlRequestHandler) {
		handler = urlRequestHandler;
	}
	
	@Override
	public void onMessage(String id) {
		Message loadMessage = Message.obtain();
		Bundle b = loadMessage.getData();
		b.putString("p", id);
		handler.owner.messageHandler.sendMessage(loadMessage);
	}
}
