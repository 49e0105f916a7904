/*
 * After each base refresh, replaces APlayer's static history with one built from the
 * ServletContext the portal stores under its HISTORY key.
 */
package com.briravio.android;

import com.briravio.application.HistoryInitializer;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.history.UrlHistoryUtils;

import javax.servlet.ServletContext;

class PortalLoader extends HistoryInitializer {
	final APlayer owner;

	PortalLoader(APlayer owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRefresh(PortalContext portalContext) {
		// Base refresh runs first, before the history is read.
		super.onRefresh(portalContext);

		APlayer.history = UrlHistoryUtils.getHistory((ServletContext) portalContext
				.getValue(ContextKeys.HISTORY));
	}
}
