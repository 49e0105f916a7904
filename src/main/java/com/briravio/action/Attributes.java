/*
 * Holds the servlet context key under which the ControllerProvider is stored.
 */
package com.briravio.action;

import com.briravio.portal.ids.IdCounter;

public interface Attributes {

	static final String handlerKey = IdCounter.nextIdString();
}
