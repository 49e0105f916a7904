/*
 * Holder that creates a new download servlet for its file on each acquire and destroys it on
 * release.
 */
package com.briravio.server;

import java.io.File;

import javax.servlet.http.HttpServlet;

final class FileSourceTask extends ServletHolder {

    private final File file;

    FileSourceTask(final File file) {
        this.file = file;
    }

    @Override
    public HttpServlet acquire() {
        return new FileDownloadTask(file);
    }

    @Override
    public void release(final HttpServlet e) {
        e.destroy();
    }
}
