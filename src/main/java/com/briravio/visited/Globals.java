/*
 * Holds a default string key from IdCounter and one shared ContextKey instance named helper.
 */
package com.briravio.visited;

import com.briravio.portal.ContextKey;
import com.briravio.portal.ids.IdCounter;

public interface Globals {
	
	static final String defaultValue = IdCounter.nextIdString();

	static final ContextKey helper = new ContextKey();	
}
