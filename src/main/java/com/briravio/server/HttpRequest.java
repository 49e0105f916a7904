package com.briravio.server;

import java.io.InputStream;

/**
 * One parsed request: path, query parameters (null when there is no query string), content type,
 * full URL (path and query string) and the stream the request came from, if any.
 */
public class HttpRequest {

    public String uri;
    public MultiValueMap parameters;
    public String contentType;
    public String url;
    public InputStream body;

    /**
     * Stores its arguments as given, with no check: any of them may be null.
     */
    public HttpRequest(final String uri, final MultiValueMap parameters, final String contentType, final String url,
            final InputStream body) {
        this.uri = uri;
        this.parameters = parameters;
        this.contentType = contentType;
        this.url = url;
        this.body = body;
    }
}
