package com.briravio.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

import javax.a.a.c;
import javax.a.g;

/**
 * Writes a minimal 200 response; headers go out when the output is first opened, so set them
 * before.
 */
public class HttpResponse implements c {

    /**
     * Lines end with a bare newline, not CRLF.
     */
    private static final byte[] statusLine = "HTTP/1.1 200 OK\n".getBytes();
    private static final byte[] newline = "\n".getBytes();
    private static final byte[] pngContentType = "Content-Type: image/png\n".getBytes();
    private static final byte[] svgContentType = "Content-Type: image/svg+xml\n".getBytes();
    private static final byte[] htmlContentType = "Content-Type: text/html\n".getBytes();
    private static final byte[] htmlUtf8ContentType = "Content-Type: text/html; charset=utf-8\n".getBytes();

    private String contentType;
    private List headers;
    protected boolean opened = false;
    protected OutputStream out; //raw output stream

    public HttpResponse(final OutputStream out) {
        this.headers = null;
        this.out = out;
    }

    public OutputStream getOutputStream() {
        return this.out;
    }

    @Override
    public void a(final String type) {
        contentType = type;
    }

    @Override
    public g b() throws IOException {
        // Either output may be opened once; a second open of either kind fails because headers
        // were already sent.
        if (opened) {
            throw new IOException("The output has already been opened");
        }

        opened = true;

        this.out.write(statusLine);

        // Common types use pre-encoded bytes; others are encoded with the platform charset.
        if (contentType != null) {
            if ("image/png".equals(contentType)) {
                this.out.write(pngContentType);
            } else if ("image/svg+xml".equals(contentType)) {
                this.out.write(svgContentType);
            } else if ("text/html".equals(contentType)) {
                this.out.write(htmlContentType);
            } else if ("text/html; charset=utf-8".equals(contentType)) {
                this.out.write(htmlUtf8ContentType);
            } else {
                this.out.write(("Content-Type: " + contentType + "\n").getBytes());
            }
        }

        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                this.out.write((headers.get(i) + "\n").getBytes());
            }
        }

        // The blank line ends the header block; bytes after it are the body.
        this.out.write(newline);

        return new ServletOutputStreamImpl(this.out);
    }

    @Override
    public PrintWriter c() throws IOException {
        if (opened) {
            throw new IOException("The output has already been opened");
        }

        opened = true;

        this.out.write(statusLine);

        if (contentType != null) {
            if ("image/png".equals(contentType)) {
                this.out.write(pngContentType);
            } else if ("image/svg+xml".equals(contentType)) {
                this.out.write(svgContentType);
            } else if ("text/html".equals(contentType)) {
                this.out.write(htmlContentType);
            } else if ("text/html; charset=utf-8".equals(contentType)) {
                this.out.write(htmlUtf8ContentType);
            } else {
                this.out.write(("Content-Type: " + contentType + "\n").getBytes());
            }
        }

        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                this.out.write((headers.get(i) + "\n").getBytes());
            }
        }

        final PrintWriter writer;

        // UTF-8 is chosen only when the type names it; otherwise the platform charset is used.
        if (contentType != null && ((contentType.indexOf("UTF-8") != -1) || (contentType.indexOf("utf-8") != -1))) {
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF8"));
        } else {
            writer = new PrintWriter(new OutputStreamWriter(out));
        }
        // the empty line ends the headers
        writer.println();

        return writer;
    }
}
