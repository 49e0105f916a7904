/*
 * Adapts a parsed HttpRequest to HttpServletRequest for servlets. Only parameters and the session
 * carry data. getParameter and getParameterNames read the request's parameter map, and both
 * getSession methods return the single store from CacheHolder, so every request sees the same
 * session. Headers, cookies, addresses, paths and other details come back as null, zero, -1 or
 * empty enumerations. The attribute setters, input stream, reader and encoding setter throw
 * UnsupportedOperationException.
 */
package com.briravio.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestContext implements HttpServletRequest {

	private Map attributes; // never assigned
	private HttpSession store;
	private HttpRequest request;
	private String mountPath;

	public RequestContext(final CacheHolder cache, final HttpRequest request, final String path) {
		// CacheHolder ignores the null identifier, so every request built from the same holder
		// gets the same store object.
		this.store = cache.getStore(null);
		this.request = request;
		this.mountPath = path;
	}

	@Override
	public Object getAttribute(final String s) {
		// With no map, every lookup yields null and the names enumeration is empty.
		return this.attributes == null ? null : this.attributes.get(s);
	}

	@Override
	public Enumeration getAttributeNames() {
		return this.attributes == null ? new EmptyEnumeration() : Collections.enumeration(this.attributes.keySet());
	}

	@Override
	public String getParameter(final String name) {
		// A request with no parsed parameters yields null; when a name has several values, the
		// first one added is returned.
		return this.request.parameters == null ? null : this.request.parameters.getFirst(name);
	}

	@Override
	public Enumeration getParameterNames() {
		// Names come from the parameter map's keys in hash order, or from an empty enumeration
		// when there are none.
		return this.request.parameters == null ? new EmptyEnumeration() : this.request.parameters.keys();
	}

	@Override
	public String getCharacterEncoding() {
		return null;
	}

	@Override
	public void setCharacterEncoding(final String env) throws UnsupportedEncodingException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getContentLength() {
		// -1 is the servlet value for an unknown length.
		return -1;
	}

	@Override
	public String getContentType() {
		return null;
	}

	@Override
	public ServletInputStream getInputStream() throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String[] getParameterValues(final String name) {
		// This method and getParameterMap do not read the parsed parameters and return null for
		// every name.
		return null;
	}

	@Override
	public Map getParameterMap() {
		return null;
	}

	@Override
	public String getProtocol() {
		return null;
	}

	@Override
	public String getScheme() {
		return null;
	}

	@Override
	public String getServerName() {
		return null;
	}

	@Override
	public int getServerPort() {
		return 0;
	}

	@Override
	public BufferedReader getReader() throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getRemoteAddr() {
		return null;
	}

	@Override
	public String getRemoteHost() {
		return null;
	}

	@Override
	public void setAttribute(final String name, final Object o) {
		// Attributes cannot be set, which keeps getAttribute returning null.
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAttribute(final String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Locale getLocale() {
		return null;
	}

	@Override
	public Enumeration getLocales() {
		// EmptyEnumeration reports no elements and returns null from nextElement rather than
		// throwing.
		return new EmptyEnumeration();
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public RequestDispatcher getRequestDispatcher(final String path) {
		return null;
	}

	@Override
	public String getRealPath(final String path) {
		return null;
	}

	@Override
	public int getRemotePort() {
		return 0;
	}

	@Override
	public String getLocalName() {
		return null;
	}

	@Override
	public String getLocalAddr() {
		return null;
	}

	@Override
	public int getLocalPort() {
		return 0;
	}

	@Override
	public String getAuthType() {
		return null;
	}

	@Override
	public Cookie[] getCookies() {
		return null;
	}

	@Override
	public long getDateHeader(final String name) {
		// -1 here and from getIntHeader is the servlet value for an absent header, so every header
		// reads as missing.
		return -1;
	}

	@Override
	public String getHeader(final String name) {
		return null;
	}

	@Override
	public Enumeration getHeaders(final String name) {
		return new EmptyEnumeration();
	}

	@Override
	public Enumeration getHeaderNames() {
		return new EmptyEnumeration();
	}

	@Override
	public int getIntHeader(final String name) {
		return -1;
	}

	@Override
	public String getMethod() {
		// The server keeps no request method (GET and POST lines are parsed alike), so
		// HttpServlet.service sends every request to doGet.
		return "GET";
	}

	@Override
	public String getPathInfo() {
		return null;
	}

	@Override
	public String getPathTranslated() {
		return null;
	}

	@Override
	public String getContextPath() {
		return null;
	}

	@Override
	public String getQueryString() {
		return null;
	}

	@Override
	public String getRemoteUser() {
		return null;
	}

	@Override
	public boolean isUserInRole(final String role) {
		return false;
	}

	@Override
	public Principal getUserPrincipal() {
		return null;
	}

	@Override
	public String getRequestedSessionId() {
		return null;
	}

	@Override
	public String getRequestURI() {
		// The request URI and URL come back null, even though routing used the parsed URI.
		return null;
	}

	@Override
	public StringBuffer getRequestURL() {
		return null;
	}

	@Override
	public String getServletPath() {
		return null;
	}

	@Override
	public HttpSession getSession(final boolean create) {
		// create is ignored; a session always exists, because the shared store is returned.
		return this.store;
	}

	@Override
	public HttpSession getSession() {
		return this.store;
	}

	@Override
	public boolean isRequestedSessionIdValid() {
		return false;
	}

	@Override
	public boolean isRequestedSessionIdFromCookie() {
		return false;
	}

	@Override
	public boolean isRequestedSessionIdFromURL() {
		return false;
	}

	@Override
	public boolean isRequestedSessionIdFromUrl() {
		return false;
	}
}
