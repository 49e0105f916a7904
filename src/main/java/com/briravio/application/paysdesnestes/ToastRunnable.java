/*
 * Runnable posted to the web view's handler that shows one message as a toast, using the player as
 * the Android context.
 */
package com.briravio.application.paysdesnestes;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final PortalMessageListener owner;
	private final String mMsg;

	ToastRunnable(PortalMessageListener portalMessageListener, String message) {
		owner = portalMessageListener;
		mMsg = message;
	}

	public void run() {
		Toast.makeText(owner.owner.player, mMsg, 1000).show();
	}
}
