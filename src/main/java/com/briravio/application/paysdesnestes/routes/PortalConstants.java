/*
 * Keys under which RoutesPlugin publishes the page index; portalKey is generated once, when the
 * interface is initialized.
 */
package com.briravio.application.paysdesnestes.routes;

import com.briravio.portal.ContextKey;
import com.briravio.portal.ids.IdCounter;

public interface PortalConstants {
	String portalKey = IdCounter.nextIdString();
	ContextKey portalSettings = new ContextKey();
}
