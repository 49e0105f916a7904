/*
 * Minimal HttpServletResponse that writes a raw HTTP/1.1 reply straight to a socket stream. The
 * status line is always 200 OK. The first call to getOutputStream or getWriter writes it, an
 * optional Content-Type line and any stored header lines, then returns a body stream; any later
 * call to either method throws. Only setContentType affects the output: status, header, cookie,
 * redirect and error methods throw UnsupportedOperationException, and the buffer and locale
 * methods do nothing. Every line ends with a bare newline.
 */
package com.briravio.server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class HttpResponse implements HttpServletResponse {

    /**
     * Fixed reply lines are encoded once with the platform charset and reused for every response.
     */
    private static final byte[] statusLine = "HTTP/1.1 200 OK\n".getBytes();
    private static final byte[] newline = "\n".getBytes();
    private static final byte[] pngContentType = "Content-Type: image/png\n".getBytes();
    private static final byte[] svgContentType = "Content-Type: image/svg+xml\n".getBytes();
    private static final byte[] htmlContentType = "Content-Type: text/html\n".getBytes();
    private static final byte[] htmlUtf8ContentType = "Content-Type: text/html; charset=utf-8\n".getBytes();

    private String contentType;
    private List headers;
    /**
     * Set by the first getOutputStream or getWriter call, so the header block is written only once
     * per response.
     */
    protected boolean opened = false;
    protected OutputStream out; //raw output stream

    public HttpResponse(final OutputStream out) {
        this.headers = null;
        this.out = out;
    }

    /**
     * Gives callers the unwrapped stream, which CacheFetchTask closes to drop a connection.
     */
    public OutputStream getRawOutputStream() {
        return this.out;
    }

    @Override
    public void setContentType(final String type) {
        // Must be called before the output is opened, because the type is read only when the
        // header block is written.
        contentType = type;
    }

    @Override
    public ServletOutputStream getOutputStream() throws IOException {
        // Either body accessor writes the header block, so a second call would write a second
        // status line; throwing here keeps the reply to a single header block.
        if (opened) {
            throw new IOException("The output has already been opened");
        }

        opened = true;

        this.out.write(statusLine);

        // Known types use the preencoded lines. Any other type is formatted, so text/css becomes
        // "Content-Type: text/css" followed by a newline. A null type writes no Content-Type line.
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

        // Each stored entry is written as one complete header line.
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                this.out.write((headers.get(i) + "\n").getBytes());
            }
        }

        // The empty line ends the header block, so the returned stream carries only the body.
        this.out.write(newline);

        return new ServletOutputStreamImpl(this.out);
    }

    @Override
    public PrintWriter getWriter() throws IOException {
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

        // The writer encodes the body as UTF-8 when the type names that charset in either
        // spelling, as in text/html; charset=utf-8; otherwise the platform default charset
        // applies.
        if (contentType != null && ((contentType.indexOf("UTF-8") != -1) || (contentType.indexOf("utf-8") != -1))) {
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF8"));
        } else {
            writer = new PrintWriter(new OutputStreamWriter(out));
        }
        // the empty line ends the headers
        writer.println();

        // The PrintWriter is built without autoflush, so the closing empty line and the body reach
        // the socket only when the caller flushes or closes the writer.
        return writer;
    }

    @Override
    public String getCharacterEncoding() {
        // No encoding is tracked; the writer's charset comes only from the content type.
        return null;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public void setCharacterEncoding(final String charset) {
    }

    @Override
    public void setContentLength(final int len) {
    }

    @Override
    public void setBufferSize(final int size) {
    }

    @Override
    public int getBufferSize() {
        return 0;
    }

    @Override
    public void flushBuffer() throws IOException {
    }

    @Override
    public void resetBuffer() {
    }

    @Override
    public boolean isCommitted() {
        // Reports false even after the header block has been written.
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setLocale(final Locale locale) {
    }

    @Override
    public Locale getLocale() {
        return null;
    }

    @Override
    public void addCookie(final Cookie cookie) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean containsHeader(final String name) {
        return false;
    }

    @Override
    public String encodeURL(final String url) {
        return null;
    }

    @Override
    public String encodeRedirectURL(final String url) {
        return null;
    }

    @Override
    public String encodeUrl(final String url) {
        return null;
    }

    @Override
    public String encodeRedirectUrl(final String url) {
        return null;
    }

    @Override
    public void sendError(final int sc, final String msg) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendError(final int sc) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendRedirect(final String location) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDateHeader(final String name, final long date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addDateHeader(final String name, final long date) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setHeader(final String name, final String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addHeader(final String name, final String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setIntHeader(final String name, final int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addIntHeader(final String name, final int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setStatus(final int sc) {
        // The status is fixed at 200, so any attempt to change it throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setStatus(final int sc, final String sm) {
        throw new UnsupportedOperationException();
    }
}
