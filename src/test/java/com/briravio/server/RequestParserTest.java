/*
 * Checks that RequestParser decodes both the path and the query of a request line, keeping
 * percent-encoded separators inside their values.
 */
package com.briravio.server;

import static org.junit.Assert.assertEquals;

import com.briravio.server.log.CamLogger;
import com.briravio.server.log.Logger;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * A request line as the page server (HttpServer.handleSocket) reads it from its socket.
 */
public class RequestParserTest {

	@Test
	public void anEncodedAmpersandOrEqualsSignStaysInItsValue() throws Exception {
		Logger.setInstance(new CamLogger(false));
		HttpRequest request = new RequestParser().parseStream(new ByteArrayInputStream(
				"GET /Cam/my%20page?q=a%26b%3Dc&id=30-lac HTTP/1.1\r\n\r\n".getBytes()));

		assertEquals("/Cam/my page", request.uri);
		// %26 and %3D decode to & and = only after the query is split, so q keeps "a&b=c" and id
		// stays a separate parameter.
		assertEquals("a&b=c", request.parameters.getFirst("q"));
		assertEquals("30-lac", request.parameters.getFirst("id"));
	}
}
