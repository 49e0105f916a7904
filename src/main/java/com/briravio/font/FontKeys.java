/*
 * Holds the servlet context key for the FontController, fixed when the interface is initialized.
 */
package com.briravio.font;

import com.briravio.portal.ids.IdCounter;

public interface FontKeys {
	static final String name = IdCounter.nextIdString();
}
