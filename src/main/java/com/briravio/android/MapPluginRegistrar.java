package com.briravio.android;

import com.briravio.portal.PortalContext;

import javax.a.c;

class MapPluginRegistrar implements javax.a.e {
	
	final APlayer owner;
	
	MapPluginRegistrar(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void a(javax.a.d loader) {
		c context = loader.a();
		ResponseHandler handler = new ResponseHandler(this, owner.getLocator(), 
				new ErrorHandlerStub(this),
				new TransformerProvider(this));
		context.a(PortalContext.GEO_PORTAL_KEY, handler);
	}
}
