/*
 * Thread that runs the manager's client server loop; run and stopClient do nothing while the
 * client is null.
 */
package com.briravio.android;

class ServerRunner extends Thread {

	final ServerThreadManager manager;

	ServerRunner(ServerThreadManager manager) {
		super();
		this.manager = manager;
	}

	public void stopClient() {
		if (manager.client != null) {
			manager.client.stopServer();
		}
	}

	@Override
	public void run() {
		if (manager.client != null) {
			manager.client.runServer();
		}
	}
}
