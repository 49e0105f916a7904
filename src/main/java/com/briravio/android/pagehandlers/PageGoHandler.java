/*
 * Answers a timestamped page request with an empty HTML body, then sends the player to the named
 * page. The page changer is reached through the PortalContext attribute and its portal-state
 * value.
 */
package com.briravio.android.pagehandlers;

import com.briravio.android.APlayer;
import com.briravio.android.PageChangerProvider;
import com.briravio.application.TimestampedHandler;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;

import java.io.IOException;

public class PageGoHandler extends TimestampedHandler {

	@Override
	public void respond(javax.servlet.ServletContext request, javax.servlet.http.HttpServletResponse response,
			ErrorResponder errors, String page) throws IOException {

		// The empty body is written before navigation, so the response is already sent if the page
		// changer lookup fails.
		errors.writeHtml(response, "");

		((PageChangerProvider) ((PortalContext) request.getAttribute(PortalKeys.CONTEXT))
			.getValue(APlayer.portalState)).getPageChanger().go(page);
	}
}
