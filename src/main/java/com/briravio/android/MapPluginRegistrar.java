/*
 * On context start, builds a ResponseHandler from the player's locator, an empty error handler and
 * a transformer provider, and stores it as the GEO_PORTAL_KEY attribute; shutdown does nothing.
 */
package com.briravio.android;

import com.briravio.portal.PortalContext;

import javax.servlet.ServletContext;

class MapPluginRegistrar implements javax.servlet.ServletContextListener {
	
	final APlayer owner;
	
	MapPluginRegistrar(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void contextInitialized(javax.servlet.ServletContextEvent loader) {
		ServletContext context = loader.getServletContext();
		ResponseHandler handler = new ResponseHandler(this, owner.getLocator(), 
				new ErrorHandlerStub(this),
				new TransformerProvider(this));
		context.setAttribute(PortalContext.GEO_PORTAL_KEY, handler);
	}

	@Override
	public void contextDestroyed(javax.servlet.ServletContextEvent loader) {
	}
}
