/*
 * On servlet context startup, registers itself for portal refreshes and stores a click handler and
 * a category filter in the portal context. On each refresh it reads the shared handlers, map
 * contexts, scheduler and polygon coordinates from servlet context attributes. It bundles them
 * with the portal version into a RequestContext stored under REQUEST_CONTEXT, then starts the
 * scheduler. Those attributes must be in place before a refresh, and contextInitialized must have
 * run for refreshes to arrive here.
 */
package com.briravio.application;

import com.briravio.m.map.MapContext;
import com.briravio.m.map.click.TtClickHandler;
import com.briravio.portal.CategoryFilter;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.handler.impl.CompositeHandler;
import com.briravio.portal.geometry2.Point;
import com.briravio.portal.scheduler.TaskScheduler;

import java.util.Map;

/**
 * Enregistre le gestionnaire de clic et le filtre de catégories dans le
 * contexte du portail.<br>
 * A chaque rafraîchissement, stocke le contexte des requêtes dans le contexte
 * web et démarre le planificateur.<br>
 */
public class MapLayerInitializer implements RefreshListener, javax.servlet.ServletContextListener {
	@Override
	public void onRefresh(PortalContext pContext) {
		long t0 = System.currentTimeMillis();
		final javax.servlet.ServletContext webContext = (javax.servlet.ServletContext) pContext.getValue(ContextKeys.WEB_CONTEXT);
		CompositeHandler mainTimerHandler = (CompositeHandler) webContext.getAttribute(ContextKeys.MAIN_TIMER_HANDLER);
		CompositeHandler handler2d3d = (CompositeHandler) webContext.getAttribute(ContextKeys.HANDLER_2D3D);
		CompositeHandler roomHandler = (CompositeHandler) webContext.getAttribute(ContextKeys.ROOM_HANDLER);
		Map mapContexts = (Map) webContext.getAttribute(ContextKeys.MAP_CONTEXTS);
		// The 2D map context is looked up inside the MAP_CONTEXTS map, so that attribute must be
		// present or this line throws.
		MapContext portogeo2dContext = (MapContext) mapContexts.get(ContextKeys.PORTOGEO_2D_CONTEXT);
		String version = pContext.getVersion();
		TaskScheduler hScheduler = (TaskScheduler) webContext.getAttribute(ContextKeys.SCHEDULER);
		Point[] coordPolyg = (Point[]) webContext.getAttribute(ContextKeys.COORD_POLYGON);
		
		RequestContext oContextForServer =
				new RequestContext(
						mainTimerHandler,
						handler2d3d,
						roomHandler,
						mapContexts,
						portogeo2dContext,
						version,
						coordPolyg);
		
		webContext.setAttribute(PortalKeys.REQUEST_CONTEXT, oContextForServer);
		
		// The scheduler starts only after REQUEST_CONTEXT is set, so the attribute is already in
		// place when it starts.
		hScheduler.start();
	}
	
	@Override
	public void contextInitialized(javax.servlet.ServletContextEvent event) {
		long t0 = System.currentTimeMillis();
		javax.servlet.ServletContext webContext = event.getServletContext();
		PortalContext pContext = (PortalContext) webContext.getAttribute(ContextKeys.PORTAL_CONTEXT);
		// Without this registration onRefresh is never called, and neither the request context nor
		// the scheduler start happens.
		pContext.addRefreshListener(this);
		
		pContext.setValue(ContextKeys.CLICK_HANDLER, new TtClickHandler());

		// The category filter is built from the same portal context it is stored in.
		pContext.setValue(ContextKeys.CATEGORY_FILTER, new CategoryFilter(pContext));
	}

	@Override
	public void contextDestroyed(javax.servlet.ServletContextEvent event) {
	}
	
}
