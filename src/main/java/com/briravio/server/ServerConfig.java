/*
 * Options plus the listening port; 0 lets HttpServer take a free port.
 */
package com.briravio.server;

public class ServerConfig extends Options {

	public int port;
}
