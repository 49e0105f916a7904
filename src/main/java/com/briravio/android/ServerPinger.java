/*
 * Client half of the start-up handshake: connects to the local port, sends one "OK" line, closes
 * the socket, then calls server.serve(); any IOException goes to pauseAfterError, whose result
 * becomes the return value.
 */
package com.briravio.android;

import com.briravio.server.AbstractServer;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Connects to the local server socket on the given port and sends it "OK".
 */
public class ServerPinger extends AbstractServer {

	private int port;

	public ServerPinger(int port) {
		this.port = port;
	}

	@Override
	protected boolean initialize() {
		return true;
	}

	@Override
	public boolean runServer() {
		boolean ret = true;
		try {
			Socket socket = new Socket("localhost", port);
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			// println with autoflush sends the line at once, before the socket closes.
			out.println("OK");
			out.close();
			socket.close();
			server.serve();
		} catch (IOException e) {
			ret = pauseAfterError(e);
		} finally {
			if (savedOut != null) {
				System.setOut(savedOut);
				savedOut = null;
			}
			if (savedErr != null) {
				System.setOut(savedErr);
				savedErr = null;
			}
		}
		return ret;
	}
}
