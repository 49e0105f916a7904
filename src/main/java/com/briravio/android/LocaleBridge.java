/*
 * Server-ready hook that sets the servlet locale from the player's language and conf directory,
 * refreshes the portal, then runs the base hook.
 */
package com.briravio.android;

import com.briravio.portal.ContextKeys;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.HandlerBootstrap;

import java.util.Locale;

import javax.servlet.ServletContext;

class LocaleBridge extends SocketBridge {
	
	final APlayer owner;
	
	LocaleBridge(APlayer aPlayer) {
		super();
		this.owner = aPlayer;
	}

	@Override
	protected void onServerReady() {
		ServletContext context = APlayer.pageLoader.getContext();
		PortalContext portal = (PortalContext) context.getAttribute(ContextKeys.PORTAL_CONTEXT);
		PathConfig paths = (PathConfig) portal.getValue(ContextKeys.PATH_CONFIG);
		// getLang is taken as a bare language code; "de" gives a locale with no country.
		Locale locale = new Locale(owner.getLang());
		HandlerBootstrap.setupLocale(context, locale, paths.getConfDir());
		portal.refresh();
		super.onServerReady();
	}
}
