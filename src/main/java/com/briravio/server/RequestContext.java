package com.briravio.server;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.a.a.b;
import javax.a.a.d;

/**
 * Exposes request parameters; attributes always read as absent.
 */
public class RequestContext implements b {

	private Map attributes; // never assigned
	private d store;
	private HttpRequest request;
	private String mountPath;

	public RequestContext(final CacheHolder cache, final HttpRequest request, final String path) {
		this.store = cache.getStore(null);
		this.request = request;
		this.mountPath = path;
	}

	@Override
	public Object a(final String s) {
		// Only the first value of a repeated parameter is returned.
		return this.attributes == null ? null : this.attributes.get(s);
	}

	@Override
	public Enumeration a() {
		return this.attributes == null ? new EmptyEnumeration() : Collections.enumeration(this.attributes.keySet());
	}

	@Override
	public String b(final String name) {
		return this.request.parameters == null ? null : this.request.parameters.getFirst(name);
	}

	@Override
	public Enumeration b() {
		return this.request.parameters == null ? new EmptyEnumeration() : this.request.parameters.keys();
	}
}
