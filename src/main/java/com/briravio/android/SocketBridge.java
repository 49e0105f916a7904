/*
 * Bridges page requests and a local socket handshake. postUrl and postAction queue a "p" message
 * to their request handlers, whose ObjectFactory replies come back through MessageHandler or
 * ActionHandler to the listener. startServer binds the port, starts the looper thread that fetches
 * the client and calls startRunner, and waits for one "OK" line; a second startRunner call, from
 * notifyChanged, starts the runner that sends it.
 */
package com.briravio.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class SocketBridge extends PlayerHolder implements Callback {
    private UrlRequestHandler urlHandler;

    MessageHandler messageHandler;

    private MapRequestHandler mapRequestHandler;

    ActionHandler actionHandler;

    private boolean serverReady = false;

    ServerThreadManager serverManager = new ServerThreadManager(this);

    @Override
    public void attach(PlayerActions listener, Context context) {
        super.attach(listener, context);

        // The handlers bind to the Looper of the thread calling attach, which must have one; the
        // post methods do nothing until attach has run.
        urlHandler = new UrlRequestHandler(this);
        messageHandler = new MessageHandler(this);
        mapRequestHandler = new MapRequestHandler(this);
        actionHandler = new ActionHandler(this);
    }

    public void postUrl(String url) {
        if (urlHandler != null) {
            final Message loadMessage = Message.obtain();
            Bundle b = loadMessage.getData();
            b.putString("p", url);
            urlHandler.sendMessage(loadMessage);
        }
    }

    public void loadPage(String div, final String code, final boolean scriptOn) {
        listener.runScript(div, code, scriptOn);
    }

    @Override
    public void notifyChanged() {
        // Counts as one of the two startRunner calls the manager needs.
        serverManager.startRunner();
    }

    public void postAction(String action) {
        if (mapRequestHandler != null) {
            final Message loadMessage = Message.obtain();
            Bundle b = loadMessage.getData();
            b.putString("p", action);
            mapRequestHandler.sendMessage(loadMessage);
        }
    }

    public String getSetting(String key) {
        return listener.getNavigator().getProperty(key);
    }

    /**
     * Blocks until one client connects; the socket is bound before the pinger starts, so that the
     * pinger can connect.
     */
    public void startServer() {
        String answer = null;
        try {
            ServerSocket s = new ServerSocket(listener.getNavigator().getPort());
            serverManager.startLooper();
            Socket socket = s.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String readLine = in.readLine();
            answer = readLine;
            s.close();
        } catch (IOException e) {}
        if (answer != null && answer.equalsIgnoreCase("OK")) {
            // The subclass hook runs before serverReady turns true, so isServerReady stays false
            // while it works.
            onServerReady();
            serverReady = true;
        }
    }

    protected void onServerReady() {
        // To be overridden by subclasses.
    }

    public boolean isServerReady() {
        return serverReady;
    }

    public void stopServer() {
        if (serverManager != null) {
            serverManager.stopRunner();
            // Cleared, so a second stopServer call does nothing.
            serverManager = null;
        }
    }
}
