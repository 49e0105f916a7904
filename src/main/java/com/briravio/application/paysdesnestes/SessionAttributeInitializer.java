/*
 * On servlet context start, stores the player itself under the Strings.nameKey attribute so other
 * components can reach it through the context; shutdown does nothing.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.ui.Strings;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

class SessionAttributeInitializer implements ServletContextListener {

	final APlayerImpl player;

	SessionAttributeInitializer(APlayerImpl pPlayerImpl) {
		player = pPlayerImpl;
	}

	@Override
	public void contextInitialized(ServletContextEvent pSessionEvent) {
		ServletContext context = pSessionEvent.getServletContext();
		context.setAttribute(Strings.nameKey, player);
	}

	@Override
	public void contextDestroyed(ServletContextEvent pSessionEvent) {
	}
}
