/*
 * Answers a locked page request with an empty HTML body, then sends the player to the named page.
 * The page changer is found through the PortalContext stored under PortalKeys.CONTEXT and its
 * portal-state PageChangerProvider.
 */
package com.briravio.android.pagehandlers;

import com.briravio.android.APlayer;
import com.briravio.android.PageChangerProvider;
import com.briravio.application.LockedPageHandler;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.history.History;

import java.io.IOException;

public class PageGoNavigator extends LockedPageHandler {

	@Override
	public void respond(javax.servlet.ServletContext request, javax.servlet.http.HttpServletResponse response,
			ErrorResponder errors, History history, String page)
			throws IOException {

		// The response is written first, so a failure in the page changer lookup or go call
		// happens after the client has its reply.
		errors.writeHtml(response, "");

		((PageChangerProvider) ((PortalContext) request.getAttribute(PortalKeys.CONTEXT))
			.getValue(APlayer.portalState)).getPageChanger().go(page);
	}
}
