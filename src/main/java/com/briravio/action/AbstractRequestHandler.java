/*
 * Builds a ControllerProvider through the subclass hook when the web application starts. It
 * publishes the result as a servlet context attribute under Attributes.handlerKey, where other
 * code can look it up.
 */
package com.briravio.action;

import com.briravio.android.ControllerProvider;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public abstract class AbstractRequestHandler implements ServletContextListener {
	
	/**
	 * Called once for each context start, and whatever it returns is stored as the attribute.
	 */
	protected abstract ControllerProvider createResult(ServletContext requestContext);
	
	@Override
	public void contextInitialized(ServletContextEvent event) {
		
		ServletContext requestContext = event.getServletContext();
		ControllerProvider controllerProvider = createResult(requestContext);		
		event.getServletContext().setAttribute(Attributes.handlerKey, controllerProvider);				
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
