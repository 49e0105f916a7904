/*
 * On servlet context start, registers a new ZipResourceLoader as the RESOURCE_LOADER attribute;
 * context shutdown does nothing.
 */
package com.briravio.android;

import com.briravio.portal.ContextKeys;

public class PluginInstaller implements javax.servlet.ServletContextListener {

	@Override
	public void contextInitialized(javax.servlet.ServletContextEvent registry) {
		registry.getServletContext().setAttribute(ContextKeys.RESOURCE_LOADER, new ZipResourceLoader());
	}

	@Override
	public void contextDestroyed(javax.servlet.ServletContextEvent registry) {
	}

}
