/*
 * Shared keys: a string attribute name, produced by IdCounter when the class loads, under which
 * the PageSession is kept in the servlet context, and ContextKey objects under which the page
 * title, page broker and related values are stored in the portal.
 */
package com.briravio.page;

import com.briravio.portal.ContextKey;
import com.briravio.portal.ids.IdCounter;

public interface SessionKeys {

	public final static String pageAttribute = IdCounter.nextIdString();

	public final static ContextKey pageKey = new ContextKey();
	public final static ContextKey contextKey = new ContextKey();
	public final static ContextKey poiKey = new ContextKey();

	public final static ContextKey localeKey = new ContextKey();

}
