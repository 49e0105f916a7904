/*
 * Serves one request through a servlet looked up by key in a WebApplication. It resolves a
 * ServletHolder, acquires a servlet from it and calls service with the stored request and
 * response. The finally block always hands the holder and servlet back to releaseServlet. When no
 * holder or servlet is found, or servicing throws a checked exception, the raw connection is
 * closed. With logging on, it records lookup misses, the servlet name and the elapsed
 * milliseconds.
 */
package com.briravio.server;

import java.io.IOException;

import com.briravio.server.content.ContentServer;
import com.briravio.server.log.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.ServletException;

final class CacheFetchTask implements Runnable {

    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final String key;
    private final WebApplication cache;

    CacheFetchTask(final HttpServletRequest request, final HttpServletResponse response, final WebApplication cache, final String key) {
        this.request = request;
        this.response = response;
        this.key = key;
        this.cache = cache;
    }

    /**
     * Closes the raw socket stream, which requires the response to be an HttpResponse; any other
     * implementation makes this cast throw ClassCastException.
     */
    private void closeResponse() {
        try {
            ((HttpResponse) response).getRawOutputStream().close();
        } catch (final IOException ex) {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logException(ex);
            }
        }
    }

    @Override
    public void run() {
        // Read once, so that timing and log lines agree for the whole run even if the logger is
        // toggled meanwhile.
        final boolean isOn = Logger.getInstance().isEnabled();
        long start = 0L;
        ServletHolder holder = null;
        HttpServlet e = null;

        if (isOn) {
            start = System.currentTimeMillis();
        }

        // Starts true, so the key also reaches ContentServer on the miss and early failure paths,
        // unless isReusable has already returned false.
        boolean reuse = true;

        try {
            holder = cache.resolveServlet(key);

            if (holder == null) {
                if (isOn) {
                    Logger.getInstance().logAtLevel("0" + key, 1);
                }

                closeResponse();

                return;
            }

            e = holder.acquire();

            if (isOn && (e != null)) {
                Logger.getInstance().logAtLevel("+" + e.getServletName(), 1);
            }

            if (e == null) {
                if (isOn) {
                    Logger.getInstance().logAtLevel("1" + key, 1);
                }

                closeResponse();

                return;
            }

            reuse = holder.isReusable();

            e.service(request, response);
        } catch (final ServerException ex) {
            if (isOn) {
                Logger.getInstance().logException(ex);
            }

            closeResponse();
        } catch (final ServletException ex) {
            if (isOn) {
                Logger.getInstance().logException(ex);
            }

            closeResponse();
        } catch (final IOException ex) {
            if (isOn) {
                Logger.getInstance().logException(ex);
            }

            closeResponse();
        } finally {
            // Runs on every path, including the early returns, so releaseServlet can receive a
            // null holder and a null servlet.
            cache.releaseServlet(holder, e);

            if (isOn && e != null) {
                Logger.getInstance().logAtLevel(e.getServletName() + "=" + (System.currentTimeMillis() - start), 1);
            }

            if (ContentServer.getInstance() != null && ContentServer.getInstance().isEnabled()) {
                if (reuse) {
                    ContentServer.getInstance().logMessage(key);
                }
            }
        }
    }
}
