/*
 * Turns error-page rendering into a page-load callback: writeErrorPage writes nothing to the
 * response and passes a non-null URL to the owner's onPageLoad.
 */
package com.briravio.portal.nav.history;

import com.briravio.portal.PortalContext;
import com.briravio.portal.nav.BaseNavigator;

class PageLoadListener extends BaseNavigator {

	final HistoryNavigator owner;

	PageLoadListener(HistoryNavigator owner, boolean multiple, PortalContext context) {
		super(multiple, context);
		this.owner = owner;
	}

	
	@Override
	public void writeErrorPage(javax.servlet.http.HttpServletResponse window, String name, String url) {
		if (url != null) {
			owner.onPageLoad(url);
		}
	}

}
