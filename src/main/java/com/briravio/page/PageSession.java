/*
 * Contract for a per-context page holder: load a page by id, report that id and its broker
 * context, and clear both.
 */
package com.briravio.page;

import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;

public interface PageSession {

	public abstract void loadPage(PortalContext portal, String pageId);

	public abstract String getPageId();

	public abstract Broker getPageContext();

	public abstract void clear();

}
