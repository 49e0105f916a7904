/*
 * Thread that prepares a Looper, stores the player's host as the manager's client, then makes its
 * call to startRunner.
 */
package com.briravio.android;

import android.os.Looper;

class LooperThread extends Thread {

	final ServerThreadManager manager;

	LooperThread(ServerThreadManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		Looper.prepare();
		manager.client = manager.socketBridge.listener.getHost();
		manager.socketBridge.serverManager.startRunner();
	}

}
