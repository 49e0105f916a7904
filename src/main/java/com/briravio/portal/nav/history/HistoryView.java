/*
 * Sends pages opened by the home-page handler to the owner's onPageLoad.
 */
package com.briravio.portal.nav.history;

import com.briravio.android.pagehandlers.HomePageResolver;

class HistoryView extends HomePageResolver {

	final HistoryNavigator owner;

	HistoryView(HistoryNavigator owner) {
		this.owner = owner;
	}

	@Override
	protected void openPage(String publicUrl) {
		owner.onPageLoad(publicUrl);
	}

}
