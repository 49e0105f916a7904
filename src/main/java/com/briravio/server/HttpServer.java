/*
 * Single-threaded HTTP front end. It accepts connections on one port, parses each request and
 * passes those whose URI starts with the configured base path to one ServletContextImpl. That
 * context's mapper receives a RequestContext, an HttpResponse on the socket and the URI. start
 * must run before serve, because serve and handleSocket use the socket and parser that start
 * creates. startAsync ends the accept loop from another thread.
 */
package com.briravio.server;

import com.briravio.server.log.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.ServletContextListener;

public class HttpServer implements Server {

    /**
     * Checked by the accept loop after each accept and cleared by startAsync.
     */
    private boolean running = true;
    private Thread thread = null;

    private String basePath;
    int port;
    private ServletContextImpl router;
    private CacheHolder storage;
    private ServerSocket serverSocket;
    private RequestParser requestParser;

    /**
     * Creates the server from its configuration.
     * 
     * @param config
     *            server parameters
     * @param listeners
     * @param eventOrganizer
     * @throws ServerException
     */
    public HttpServer(final ServerConfig config, final ServletContextListener[] listeners, final Executor eventOrganizer) throws ServerException {
        // The slash is added here, so a basePath of app matches any URI beginning with /app,
        // including /apple.
        basePath = "/" + config.basePath;
        port = config.port;
        router = new ServletContextImpl(config, listeners, eventOrganizer);
        storage = new CacheHolder();
    }

    /**
     * Closing the socket's output stream also closes the socket, which ends the connection with no
     * reply.
     */
    private void rejectSocket(final Socket s, final String url) {
        if (Logger.getInstance().isEnabled()) {
            Logger.getInstance().logAtLevel("unknown : " + (url == null ? "?" : url), 4);
        }

        try {
            s.getOutputStream().close();
        } catch (final IOException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logException(ex);
            }
        }
    }

    @Override
    public void start() throws ServerException {
        try {
            this.serverSocket = new ServerSocket(port);

            // Port 0 asks the system for a free port; storing the real port lets ServerWakeUp
            // connect back to it.
            if (port == 0) {
                port = this.serverSocket.getLocalPort();
            }

            this.requestParser = new RequestParser();
        } catch (final IOException ex) {
            throw new ServerException("Impossible to listen on selected port", ex);
        }
    }

    public void handleSocket(final Socket s) {
        final HttpRequest request;

        try {
            // Parsing runs on the accept thread, so the next accept waits until this call returns.
            request = this.requestParser.parseStream(s.getInputStream());
        } catch (final IOException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logThrowable("", ex, 1);
            }

            return;
        }

        if (request == null) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logAtLevel("cannot decode socket content", 1);
            }

            rejectSocket(s, null);

            return;
        }

        ServletContextImpl servlet = null;

        if (request.uri.startsWith(basePath)) {
            servlet = router;
        }

        if (servlet == null) {
            rejectSocket(s, request.uri);

            return;
        }

        final HttpServletRequest context = new RequestContext(storage, request, servlet.getDisplayName());
        HttpResponse response;

        try {
            response = new HttpResponse(s.getOutputStream());
        } catch (final IOException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logException(ex);
            }

            rejectSocket(s, request.uri);

            return;
        }

        // The full URL is recorded before dispatch, while the mapper gets the URI that was used
        // for routing.
        servlet.recordUrl(request.url);
        servlet.getMapper().execute(context, response, request.uri);
    }

    @Override
    public void serve() throws IOException {
        if (Logger.getInstance().isEnabled()) {
            Logger.getInstance().logAtLevel("server ready", 1);
        }

        // The launcher is told once that the server is up; a missing launcher is only logged and
        // does not stop serving.
        final LauncherClient launcher = new LauncherClient();

        if (!launcher.send("Server Initialized")) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logAtLevel("no comm to launcher", 1);
            }
        }

        launcher.close();

        while (this.running) {
            final Socket s = this.serverSocket.accept();

            // After startAsync, the wake-up connection is accepted but not handled, and the loop
            // ends.
            if (this.running) {
                try {
                    handleSocket(s);
                } catch (final Exception ex) {
                    if (Logger.getInstance().isEnabled()) {
                        Logger.getInstance().logException(ex);
                    }
                }
            }
        }

        this.serverSocket.close();

        if (this.thread != null) {
            try {
                // Waits for the wake-up thread started by startAsync, so it has finished before
                // serve returns.
                this.thread.join();
            } catch (final InterruptedException ex) {
            }
        }
    }

    @Override
    public void startAsync() {
        // Clears running before the wake-up thread connects about 50 ms later, so the blocked
        // accept returns and the loop stops.
        this.thread = new Thread(new ServerWakeUp(this), "0");
        this.running = false;
        this.thread.start();
    }
}
