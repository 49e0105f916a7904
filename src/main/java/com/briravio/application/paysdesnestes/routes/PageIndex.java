/*
 * Contract for mapping a POI key to an index string, with load preparing the data first.
 */
package com.briravio.application.paysdesnestes.routes;

import com.briravio.portal.PortalContext;

public interface PageIndex {
	String findIndex(String poiId, PortalContext context);
	void load(PortalContext context);
}
