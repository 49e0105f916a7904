/*
 * When the servlet context starts, stores the result of createFontManager under FontKeys.name and
 * registers itself as a refresh listener with the PortalContext. It logs the setup time at level 2
 * when logging is on. Here createFontManager returns null and onRefresh does nothing, so a
 * subclass has to supply the manager.
 */
package com.briravio.font;

import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.server.log.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class FontInitializer implements RefreshListener, ServletContextListener {

	public FontController createFontManager(ServletContext requestContext) {
		return null;
	}

	@Override
	public void onRefresh(PortalContext portalContext) {

	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		
		long startTime = System.currentTimeMillis();
		
		ServletContext requestContext = event.getServletContext();

		FontController fontController = createFontManager(requestContext);

		event.getServletContext().setAttribute(FontKeys.name, fontController);
		
		// register for refresh
		PortalContext portalContext = (PortalContext) requestContext.getAttribute(PortalKeys.portalContext);
		// The PortalContext attribute must already be set; otherwise this call throws
		// NullPointerException.
		portalContext.addRefreshListener(this);
					
		long endTime = System.currentTimeMillis();
		
		if (Logger.getInstance().isEnabled()) {
			Logger.getInstance().logAtLevel("font manager init in : " + (endTime - startTime) + " ms", 2);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}

}
