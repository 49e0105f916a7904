package com.briravio.photo;

import com.briravio.portal.ids.IdCounter;

/**
 * Context keys assigned once, when the interface is initialised.
 */
public interface PhotoKeys {
	public static final String defaultKey = IdCounter.nextIdString();

	/**
	 * <code>photoKey</code> key under which the PhotoListener is stored in the
	 * context
	 */
	public static final String photoKey = IdCounter.nextIdString();
}
