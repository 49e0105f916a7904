/*
 * Server lifecycle contract; in HttpServer, start binds, serve runs the loop and startAsync stops
 * it.
 */
package com.briravio.server;

import java.io.IOException;

public interface Server {

    void start() throws ServerException;

    void serve() throws IOException;

    void startAsync();
}
