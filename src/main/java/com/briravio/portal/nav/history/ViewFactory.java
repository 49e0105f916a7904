/*
 * Handler factory that HistoryNavigator registers on the servlet context; each createHandler call
 * returns a new DelayablePageChanger.
 */
package com.briravio.portal.nav.history;

import com.briravio.android.pagehandlers.DelayablePageChanger;
import com.briravio.page2.RouteHandlerFactory;
import com.briravio.portal.config.ComponentFactory;

class ViewFactory implements RouteHandlerFactory {
	final HistoryNavigator owner;

	ViewFactory(HistoryNavigator owner) {
		this.owner = owner;
	}

	@Override
	public ComponentFactory createHandler(boolean onDispatchQueue) {
		// The onDispatchQueue flag is passed through unchanged; owner is stored but not used here.
		return new DelayablePageChanger(onDispatchQueue);
	}

}
