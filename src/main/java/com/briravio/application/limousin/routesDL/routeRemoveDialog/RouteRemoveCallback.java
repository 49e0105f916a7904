package com.briravio.application.limousin.routesDL.routeRemoveDialog;

/**
 * Notified once removeRoute has handed the deletion to the manager.
 */
public interface RouteRemoveCallback {

	/**
	 * called after a route has been removed.
	 */
	void onRouteRemoved();
}
