/*
 * Line-oriented client for a launcher process on the local machine. The constructor picks one of
 * two fixed ports and connects, trying localhost and then 127.0.0.1. If both attempts fail, socket
 * and writer stay null. send writes one line and reports whether a connection exists, and close
 * releases whatever was opened.
 */
package com.briravio.server;

import com.briravio.server.log.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class LauncherClient {

    private static final int[] ports = new int[] { 4148, 4149 };

    private int portIndex;
    private Socket socket;
    private PrintWriter writer;

    /**
     * Default constructor.
     */
    public LauncherClient() {
        this(0);
    }

    /**
     * Creates a client for the given port index; an out of range index falls back to the first port.
     */
    public LauncherClient(final int portIndex) {
        this.portIndex = portIndex < 0 || portIndex >= ports.length ? 0 : portIndex;
        this.socket = null;
        this.writer = null;

        connect("localhost");

        // The numeric loopback address is tried only when the name lookup or the connection
        // failed.
        if (writer == null) {
            connect("127.0.0.1");
        }
    }

    private void connect(final String host) {
        try {
            this.socket = new Socket(host, ports[portIndex]);
            // Autoflush sends each println at once, so a sent line is not left in a buffer.
            this.writer = new PrintWriter(socket.getOutputStream(), true);
        } catch (final UnknownHostException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logAtLevel("unknown host " + host + ":" + ports[portIndex], 1);
            }

            // Resetting both fields makes send return false and close skip them.
            this.socket = null;
            this.writer = null;
        } catch (final IOException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logAtLevel("no connection to " + host + ":" + ports[portIndex], 1);
            }

            this.socket = null;
            this.writer = null;
        }
    }

    public void close() {
        try {
            if (writer != null) {
                writer.close();
            }

            if (socket != null) {
                socket.close();
            }
        } catch (final IOException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logThrowable("Problem while closing communication with the launcher", ex, 1);
            }
        }
    }

    public boolean send(final String msg) {
        if (writer == null) {
            return false;
        }

        // PrintWriter hides write errors, so true means only that a connection was made, not that
        // the line arrived.
        writer.println(msg);

        return true;
    }
}
