/*
 * Shows portal error messages as a toast and, when a target is given, navigates to that follow-up
 * page.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;

import javax.servlet.http.HttpServletResponse;

class PortalMessageListener extends ErrorResponder {

	final PlayerSdkBridge owner;

	PortalMessageListener(PlayerSdkBridge player, boolean pPromptUser, PortalContext pPortalContext) {
		super(pPromptUser, pPortalContext);
		owner = player;
	}

	public void writeErrorPage(HttpServletResponse request, String msg, String to) {
		// Without a web view and its handler the message is dropped and no navigation happens;
		// posting moves the toast onto the thread that owns the web view.
		if(owner.player.webView != null && owner.player.webView.getHandler() != null) {
		owner.player.webView.getHandler().post(new ToastRunnable(this, msg));
		if (to != null) {
			owner.onPageLoad(to);
		}
	}
	}
}
