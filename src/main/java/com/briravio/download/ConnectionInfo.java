/*
 * Pairs an HTTP connection with the input stream read from it, so both can be passed on as one
 * value inside the package.
 */
package com.briravio.download;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class ConnectionInfo {
	HttpURLConnection connection;
	InputStream stream;

	public ConnectionInfo(HttpURLConnection connection, InputStream stream) {
		this.connection = connection;
		this.stream = stream;
	}
}
