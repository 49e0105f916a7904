/*
 * Server pinger that creates the embedded HTTP server on the given port and records it in
 * APlayerImpl.pageLoader so the activity can reach it.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.android.ServerPinger;
import com.briravio.server.Options;
import com.briravio.server.Server;
import com.briravio.server.ServerConfig;
import com.briravio.server.ServerException;
import com.briravio.server.handler.impl.HttpServerImpl;

import javax.servlet.ServletContextListener;

/**
 * crée le serveur http et le mémorise dans APlayerImpl.
 */
class ScriptHandlerFactory extends ServerPinger {
	final APlayerImpl impl;

	ScriptHandlerFactory(APlayerImpl impl, int port) {
		super(port);
		this.impl = impl;
	}

	@Override
	protected Server createServer(Options options, ServletContextListener[] providers)
			throws ServerException {
		// The options must be a ServerConfig, otherwise the cast throws ClassCastException;
		// pageLoader is set before the server is returned.
		HttpServerImpl newServer =  new HttpServerImpl((ServerConfig)options, providers);
		APlayerImpl.pageLoader = newServer;
		return newServer;
	}
}
