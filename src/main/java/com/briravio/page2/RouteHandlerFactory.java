package com.briravio.page2;

import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.ids.IdCounter;

/**
 * Provides the main ComponentFactory.
 */
public interface RouteHandlerFactory {
	
	/**
	 * Assigned once from the id counter when the interface is initialized, not a language code.
	 */
	public final static String language = IdCounter.nextIdString();


	/**
	 * Returns the main handler.
	 * @param extDownloadIsAllowed whether external downloads are allowed
	 * @return the handler
	 */
	ComponentFactory createHandler(boolean extDownloadIsAllowed);

}
