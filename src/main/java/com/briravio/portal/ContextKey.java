/*
 * An opaque key whose generated name indexes the context's values.
 */
package com.briravio.portal;

import com.briravio.portal.ids.IdCounter;

public final class ContextKey {

	protected final String name = IdCounter.nextIdString();
}
