/*
 * Defines two context keys from IdCounter, one for a name and one for a value.
 */
package com.briravio.ui;

import com.briravio.portal.ids.IdCounter;

public interface Strings {
	static final String nameKey = IdCounter.nextIdString();

	static final String valueKey = IdCounter.nextIdString();
	
}
