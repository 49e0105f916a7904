/*
 * Callback that reloads the player's current URL after a route is removed, so the shown page
 * reflects the removal.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.application.limousin.routesDL.routeRemoveDialog.RouteRemoveCallback;

class RouteRemoveListener implements RouteRemoveCallback {

	final RouteRemoveJsBridge bridge;

	RouteRemoveListener(RouteRemoveJsBridge pCoreAndroidBuilder) {
		bridge = pCoreAndroidBuilder;
	}

	@Override
	public void onRouteRemoved() {
		bridge.player.loadPage(bridge.player.getCurrentUrl(), null);
	}
}
