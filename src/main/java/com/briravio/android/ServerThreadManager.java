/*
 * Owns the threads that fetch the client and then run it.
 */
package com.briravio.android;

class ServerThreadManager {

	final SocketBridge socketBridge;

	private LooperThread looperThread;

	private ServerRunner serverRunner;

	private boolean started;

	ServerThreadManager(SocketBridge socketBridge) {
		super();
		this.socketBridge = socketBridge;
		started = false;
	}

	ServerPinger client;

	public void startLooper() {
		looperThread = new LooperThread(this);
		looperThread.start();
	}

	/**
	 * Needs two calls, one from LooperThread after the client is set and one from
	 * SocketBridge.notifyChanged; the first only sets started, the second starts the runner.
	 */
	public void startRunner() {
		if (started) {
			serverRunner = new ServerRunner(this);
			serverRunner.start();
		} else
			started = true;
	}

	public void stopRunner() {
		if (serverRunner != null) {
			serverRunner.stopClient();
		}
	}
}
