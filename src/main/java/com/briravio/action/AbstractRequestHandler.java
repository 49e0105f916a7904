package com.briravio.action;

import com.briravio.android.ControllerProvider;

import javax.a.c;
import javax.a.d;
import javax.a.e;

/**
 * Builds a ControllerProvider for each event and stores it under handlerKey.
 */
public abstract class AbstractRequestHandler implements e {
	
	protected abstract ControllerProvider createResult(c requestContext);
	
	@Override
	public void a(d event) {
		
		c requestContext = event.a();
		ControllerProvider controllerProvider = createResult(requestContext);		
		event.a().a(Attributes.handlerKey, controllerProvider);				
	}
}
