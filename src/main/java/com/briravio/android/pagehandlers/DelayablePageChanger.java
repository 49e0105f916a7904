/*
 * Builds a label component and, as a side effect, sends the player to a page. The target comes
 * from a PageRequest, taken from the context tag or the argument list, or defaults to
 * "getHomePage". A TS query parameter with the current epoch milliseconds may be appended. With
 * delayed set and a request present, navigation is scheduled by index and the request title is
 * returned as HTML. Otherwise the page is opened at once and an empty label is returned.
 */
package com.briravio.android.pagehandlers;

import com.briravio.android.APlayer;
import com.briravio.android.PageChangerProvider;
import com.briravio.page2.PageRequest;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.core2.Tag;

import java.util.Date;

/**
 * Shortcut class for changing page.
 */
public class DelayablePageChanger implements ComponentFactory {

	/**
	 * Fixed at construction; it only takes effect when a PageRequest is found.
	 */
	private boolean delayed;

	public DelayablePageChanger(boolean delayed) {
		this.delayed = delayed;
	}

	@Override
	public Component create(Tag context, ComponentKey key) {
		ArgumentList list = (ArgumentList) key;
		// The context tag is used if it is itself a PageRequest; otherwise the first PageRequest
		// in a non-empty argument list is used, else null.
		PageRequest request = (((context instanceof PageRequest)) ? (PageRequest) context
				: ((((key == null) || !(key instanceof ArgumentList)) || list
						.isEmpty()) ? null : (PageRequest) list
						.findInstance(PageRequest.class)));

		String url;
		boolean appendTimestamp;

		if (request != null) {
			url = request.url;
			appendTimestamp = request.appendTimestamp;
		} else {
			url = "getHomePage";
			appendTimestamp = true;
		}

		// Example: "page?a=1" becomes "page?a=1&TS=<millis>", and "page" becomes
		// "page?TS=<millis>".
		if (appendTimestamp && url != null) {
			boolean hasParams = (url.indexOf('?') != -1);
			url = url + (hasParams ? "&" : "?");

			// append timestamp.
			url = url + "TS=" + new Date().getTime();
		}

		// The key must be an ArgumentList holding a PortalContext whose portal-state value is a
		// PageChangerProvider, or this lookup throws.
		PortalContext portalContext = (PortalContext) list.findInstance(PortalContext.class);
		APlayer.JSPageChanger pageChanger = ((PageChangerProvider) portalContext.getValue(APlayer.portalState)).getPageChanger();

		LabelComponent response;

		if (delayed && request != null) {
			pageChanger.goDelayed(url, request.index);
			// A title that already contains "<html" is passed through unchanged; otherwise it is
			// wrapped in a minimal html/body document.
			response = (request.title.indexOf("<html") != -1 ? new LabelComponent(
					request.title, context) : new LabelComponent(
					"<html><head/><body>" + request.title + "</body></html>",
				context));
		} else {

			// url is null here only when a request carried a null url; in that case nothing is
			// navigated and "<html/>" is returned.
			if (url != null) {
				pageChanger.go(url);
				response = new LabelComponent("", context);
			} else response = new LabelComponent("<html/>", context);
		}
		return response;
	}
}
