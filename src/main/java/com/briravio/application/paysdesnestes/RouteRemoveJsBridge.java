/*
 * JavaScript bridge that lets WebView pages remove a route by name, with the current page reloaded
 * once removal reports completion.
 */
package com.briravio.application.paysdesnestes;

import android.webkit.JavascriptInterface;

import com.briravio.application.limousin.routesDL.routeRemoveDialog.RouteRemoveCallback;
import com.briravio.application.limousin.routesDL.routeRemoveDialog.RouteRemoveDialog;

class RouteRemoveJsBridge extends RouteRemoveDialog {

	final APlayerImpl player;

	private RouteRemoveCallback removeListener;

	RouteRemoveJsBridge(APlayerImpl pPlayer) {
		super();
		player = pPlayer;
		// One listener is created per bridge and reused by every removal; it reloads the current
		// page when notified.
		removeListener = new RouteRemoveListener(this);
	}

	@JavascriptInterface
	public void doIt(String pRouteName) {
		// Runs with the page loader's context, passes null as the second argument and hands over
		// the listener for completion.
		super.removeRoute(pRouteName, null, APlayerImpl.pageLoader.getContext(), removeListener);
	}

	@JavascriptInterface
	public void showAlertDialog(String pMessage) {
	}

	@JavascriptInterface
	public void showAlertDialogForDestination(String pMessage, String pDestination) {
	}
}
