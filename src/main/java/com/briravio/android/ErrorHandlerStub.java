/*
 * Empty ContextConfig that MapPluginRegistrar hands to ResponseHandler as its error handler.
 */
package com.briravio.android;

import com.briravio.portal.ContextConfig;

class ErrorHandlerStub implements ContextConfig {
	
	final MapPluginRegistrar owner;

	ErrorHandlerStub(MapPluginRegistrar owner) {
		super();
		this.owner = owner;
	}
	
}
