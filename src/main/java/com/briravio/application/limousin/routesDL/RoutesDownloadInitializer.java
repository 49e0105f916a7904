package com.briravio.application.limousin.routesDL;

import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.server.log.Logger;

import javax.a.c;
import javax.a.d;
import javax.a.e;

/**
 * initialise le gestionnaire de téléchargement de tournées et utilitaires associés.
 *
 */
public class RoutesDownloadInitializer implements RefreshListener, e {
	
	@Override
	public void onRefresh(PortalContext context) {
	}

	/**
	 * Builds the download manager and publishes it under two keys: routesServerPath in the config
	 * and routeUtils in the portal context.
	 */
	@Override
	public void a(d context) {
		long start = System.currentTimeMillis();
		c config = context.a();
		IRoutesDownloadManager manager = createDownloadManager(config);
		config.a(RoutesDownloadConstants.routesServerPath, manager);
		// Assumes the portal context is already stored in the config under
		// PortalKeys.portalContext.
		PortalContext portalContext = (PortalContext) config.a(PortalKeys.portalContext);
		portalContext.setValue(RoutesDownloadConstants.routeUtils, manager);
		if (Logger.getInstance().isEnabled()) {
			// The elapsed time is logged at level 2, and only when logging is enabled.
			Logger.getInstance().logAtLevel("routes download manager init in : "
					+ (System.currentTimeMillis() - start) + " ms", 2);
		}
	}

	/**
	 * The base implementation returns null, so subclasses must override this to register a working
	 * manager.
	 */
	protected IRoutesDownloadManager createDownloadManager(c config) {
		return null;
	}
}
