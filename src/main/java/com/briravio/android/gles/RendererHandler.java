/*
 * Handler that ignores message content. On each message it calls subscribe on the renderer's GPS
 * subscription canceler when one is set.
 */
package com.briravio.android.gles;

import android.os.Handler;
import android.os.Message;

class RendererHandler extends Handler {
	final GlesMapRenderer renderer;

	RendererHandler(GlesMapRenderer renderer) {
		super();
		this.renderer = renderer;
	}

	@Override
	public void handleMessage(Message message) {
		if (renderer._GpsSubscriptionCanceler != null) {
			renderer._GpsSubscriptionCanceler.subscribe(renderer);
		}
	}
}
