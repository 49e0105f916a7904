package com.briravio.application.limousin.routesDL.routeRemoveDialog;

import com.briravio.application.limousin.routesDL.IRoutesDownloadManager;
import com.briravio.application.limousin.routesDL.RoutesDownloadConstants;
import com.briravio.page.PageSession;
import com.briravio.page.SessionKeys;

import javax.servlet.ServletContext;

/**
 * this class is used as javascript interface object and is the base for
 * js scripts that can remove an already downloaded route.
 *
 */
public abstract class RouteRemoveDialog {

	/**
	 * removes the given route.
	 * @param routeId the id of the route to delete.
	 * @param destinationId the id of the route to go to after delete. 
	 * @param config the portal configuration.
	 * @param callback an optional callback, called once the route
	 * is removed.
	 */
	protected void removeRoute(String routeId, String destinationId, ServletContext config, RouteRemoveCallback callback) {
		// clear the page session if this page was active.
		PageSession pageSession = (PageSession) config
				.getAttribute(SessionKeys.pageAttribute);
		if (pageSession != null) {
			String pageId = pageSession.getPageId();
			if (pageId != null) {
				// Clears the session only when its page id equals the removed route id. A null
				// session or a null page id leaves it untouched.
				if (pageId.equals(routeId)) {
					pageSession.clear();
				}
			}
		}
		// Appelle le gestionnaire pour effacer la route.
		IRoutesDownloadManager routesManager = (IRoutesDownloadManager) config
				.getAttribute(RoutesDownloadConstants.routesServerPath);
		// Assumes a manager was registered under routesServerPath; otherwise this call fails.
		routesManager.removeRoute(routeId, destinationId);

		// The callback runs after removeRoute returns: the route has left the list, and its files
		// may still be being deleted.
		if (callback != null) {
			callback.onRouteRemoved();
		}
	}
}
