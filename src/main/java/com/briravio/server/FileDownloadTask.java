/*
 * Servlet that streams one file to the client in 4096-byte chunks on GET. The static create method
 * wraps a file in a FileSourceTask holder. That holder builds a fresh instance on each acquire and
 * destroys it on release, so each instance serves a single download.
 */
package com.briravio.server;

import com.briravio.server.log.Logger;
import com.briravio.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FileDownloadTask extends HttpServlet {

    private InputStream input;
    private File file;
    protected String path;

    public FileDownloadTask(final File file) {
        this.file = file;
        this.path = this.file.getPath();
    }

    public static ServletHolder create(final File file) {
        return new FileSourceTask(file);
    }

    /**
     * Hook run before the output is opened, so subclasses can set the content type while the
     * headers are still unwritten; it does nothing here.
     */
    protected void prepare(final HttpServletResponse response) {
    }

    @Override
    public void destroy() {
        this.file = null;

        StreamUtil.close(this.input);
        this.input = null;
    }

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
        final byte[] buffer = new byte[4096];
        OutputStream output = null;

        try {
            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logAtLevel("downloading file " + path, 1);
            }

            // The input is opened lazily on the first GET; destroy and the finally block both
            // close it.
            if (this.input == null) {
                this.input = new FileInputStream(file);
            }

            prepare(response);

            output = response.getOutputStream();

            int n;

            while ((n = this.input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }

            // The file reference is dropped after copying; path still holds its name for the
            // completion log.
            this.file = null;

            if (Logger.getInstance().isEnabled()) {
                Logger.getInstance().logAtLevel("download of file " + path + " completed", 1);
            }
        } finally {
            StreamUtil.close(input);
            StreamUtil.close(output);
        }
    }

    @Override
    public String getServletName() {
        return "download";
    }
}
