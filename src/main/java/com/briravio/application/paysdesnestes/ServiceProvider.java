/*
 * Request handler whose controller provider is always the shared APlayerImpl.pageOpener; the
 * servlet context argument is ignored and no new provider is created.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.action.AbstractRequestHandler;
import com.briravio.android.ControllerProvider;

import javax.servlet.ServletContext;

class ServiceProvider extends AbstractRequestHandler {

	final APlayerImpl player;

	ServiceProvider(APlayerImpl pPlayerImpl) {
		player = pPlayerImpl;
	}

	@Override
	protected ControllerProvider createResult(ServletContext pC) {
		return APlayerImpl.pageOpener;
	}
}
