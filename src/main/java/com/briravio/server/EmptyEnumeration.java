package com.briravio.server;

import java.util.Enumeration;

/**
 * An enumeration with no elements.
 */
final class EmptyEnumeration implements Enumeration {

	/**
	 * Always reports exhaustion.
	 */
	@Override
	public boolean hasMoreElements() { // override Enumeration
		return false;
	}

	@Override
	public Object nextElement() { // override Enumeration
		// Returns null rather than throwing when called past the end.
		return null;
	}
}
