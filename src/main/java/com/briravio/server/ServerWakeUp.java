package com.briravio.server;

import com.briravio.server.log.Logger;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Connects once to the server's own port so that its blocked accept loop returns and sees that it must stop.
 */
class ServerWakeUp implements Runnable {

	final HttpServer server;

	ServerWakeUp(final HttpServer server) {
		this.server = server;
	}

	@Override
	public void run() { // override Runnable
		try {
			// Short delay before connecting; an interrupt just skips the wait.
			Thread.sleep(50);
		} catch (final InterruptedException ex) {
		}

		try {
			new Socket("localhost", server.port).close();
		} catch (final UnknownHostException ex) {
			if (Logger.getInstance().isEnabled()) {
				Logger.getInstance().logException(ex);
			}
		} catch (final IOException ex) {
			if (Logger.getInstance().isEnabled()) {
				Logger.getInstance().logException(ex);
			}
		}
	}
}
