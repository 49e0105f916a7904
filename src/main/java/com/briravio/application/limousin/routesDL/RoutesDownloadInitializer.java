/*
 * Builds the routes download manager when the servlet context starts and publishes it under two
 * keys: the servlet context attribute routesServerPath, which RouteRemoveDialog reads back, and
 * the portal context value routeUtils.
 */
package com.briravio.application.limousin.routesDL;

import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.server.log.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * initialise le gestionnaire de téléchargement de tournées et utilitaires associés.
 *
 */
public class RoutesDownloadInitializer implements RefreshListener, ServletContextListener {
	
	@Override
	public void onRefresh(PortalContext context) {
	}

	@Override
	public void contextInitialized(ServletContextEvent context) {
		long start = System.currentTimeMillis();
		ServletContext config = context.getServletContext();
		IRoutesDownloadManager manager = createDownloadManager(config);
		config.setAttribute(RoutesDownloadConstants.routesServerPath, manager);
		// The portal context must already be stored as an attribute, otherwise getAttribute
		// returns null and the next line throws.
		PortalContext portalContext = (PortalContext) config.getAttribute(PortalKeys.portalContext);
		portalContext.setValue(RoutesDownloadConstants.routeUtils, manager);
		// The setup time is logged in milliseconds at level 2, and only when logging is enabled.
		if (Logger.getInstance().isEnabled()) {
			Logger.getInstance().logAtLevel("routes download manager init in : "
					+ (System.currentTimeMillis() - start) + " ms", 2);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent context) {
	}

	/**
	 * Returns null here, so no manager is published unless a subclass overrides this method.
	 */
	protected IRoutesDownloadManager createDownloadManager(ServletContext config) {
		return null;
	}
}
