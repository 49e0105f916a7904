/*
 * Prepares map rendering for the portal in two phases. On servlet context start it publishes the
 * POI finder and a double-stroke feature renderer, then registers itself for refreshes, so
 * contextInitialized must run before any refresh reaches onRefresh. On each refresh it re-centres
 * the main map on the last current point, installs a view factory that defers to the subclass's
 * createView, clears matchers on route container renderers, ensures a GroupWrapHandler, and wraps
 * part of the layer list in iti group layers.
 */
package com.briravio.application.paysdesnestes.setup;

import com.briravio.cache.Stores;
import com.briravio.push.finder.PoiFinderFactory;
import com.briravio.m.map.MapContext;
import com.briravio.m.map.MapViewFactory;
import com.briravio.m.map.click.TtClickHandler;
import com.briravio.m.map.click.TtRouteClickHandler;
import com.briravio.page.render.DoubleStrokeFeatureRenderer;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.FilterNode;
import com.briravio.portal.render.filter.MatchStrategy;
import com.briravio.portal.render.impl.ContainerRenderer;
import com.briravio.portal.geometry2.Point;
import com.briravio.portal.handler.impl.CompositeHandler;
import com.briravio.portal.handler.impl.GroupCloseLayer;
import com.briravio.portal.handler.impl.GroupOpenLayer;
import com.briravio.portal.handler.impl.GroupWrapHandler;
import com.briravio.portal.layer.Layer;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public abstract class PortalSetupTask implements RefreshListener, ServletContextListener {

	/**
	 * Supplies the view component; called through SetupMapViewFactory each time the installed view
	 * factory creates a view.
	 */
	protected abstract ComponentFactory createView();

	public void onRefresh(final PortalContext pPortalContext) {
		// The session context must already hold currentPoints, a mapContexts map with a main map
		// entry, and routeHandlers; none of these is null-checked, unlike originalRouteHandlers.
		final ServletContext ctx = (ServletContext) pPortalContext.getValue(PortalKeys.sessionContext);
		Point[] currentPoints = (Point[]) ctx.getAttribute(PortalKeys.currentPoints);
		MapContext ctxtmp = (MapContext) ((Map) ctx.getAttribute(PortalKeys.mapContexts)).get(PortalKeys.mainMap);
		// An empty array would fail at index length - 1, so the view is only set when at least
		// one point exists; it uses the last point.
		if (currentPoints.length != 0) {
			ctxtmp.getView().setDimension(currentPoints[currentPoints.length - 1], false);
		}
		// A new factory is built and stored on every refresh, replacing the previous viewFactory
		// value.
		final ComponentFactory vpf = MapViewFactory.create(pPortalContext, null, new SetupMapViewFactory(this));
		pPortalContext.setValue(PortalKeys.viewFactory, vpf);

		CompositeHandler rcgh = (CompositeHandler) ctx.getAttribute(PortalKeys.routeHandlers);
		CompositeHandler _originaleRouteHandlers = (CompositeHandler) ctx.getAttribute(PortalKeys.originalRouteHandlers);
		// Only container renderers lose their matcher, in both the current and original handler
		// sets; other FilterNode types are left untouched.
		Enumeration routes = Collections.enumeration(rcgh.getHandlers());
		while (routes.hasMoreElements()) {
			FilterNode rc = (FilterNode) routes.nextElement();
			if (rc instanceof ContainerRenderer) {
				((ContainerRenderer) rc).setMatcher((MatchStrategy) null);
			}
		}

		if (_originaleRouteHandlers != null) {
			Enumeration itis = Collections.enumeration(_originaleRouteHandlers.getHandlers());
			while (itis.hasMoreElements()) {
				FilterNode rc = (FilterNode) itis.nextElement();
				if (rc instanceof ContainerRenderer) {
					((ContainerRenderer) rc).setMatcher((MatchStrategy) null);
				}
			}
		}

		// A GroupWrapHandler is added only when the handler set does not already hold one, so
		// repeated refreshes keep a single one.
		if (!hasGroupWrap(rcgh)) rcgh.addHandler(new GroupWrapHandler("iti"));
		if (_originaleRouteHandlers != null && !hasGroupWrap(_originaleRouteHandlers)) _originaleRouteHandlers.addHandler(new GroupWrapHandler("iti"));

		// The array must hold at least nine entries; positions 4 and 8 are overwritten with the
		// opening and closing iti group layers on every refresh, so the layer count stays the
		// same.
		Layer[] layers = ctxtmp.getModel().getElements();
		layers[4] = new GroupOpenLayer("iti");
		layers[8] = new GroupCloseLayer("iti");
		// Clearing before refilling from the edited array keeps a single copy of each layer, in
		// the same order.
		ctxtmp.getModel().clear();
		ctxtmp.getModel().addAll(layers);
	}

	public void contextInitialized(final ServletContextEvent pSessionEvent) {
		System.currentTimeMillis();
		final ServletContext ctx = pSessionEvent.getServletContext();
		// The portal context attribute must already be set; it is dereferenced without a check.
		PortalContext portalContext = (PortalContext) ctx.getAttribute(PortalKeys.portalContext);
		portalContext.setValue(Stores.memoryStore, PoiFinderFactory.getInstance());
		PathConfig pc = (PathConfig) portalContext.getValue(PortalKeys.pathConfig);
		Broker profileDatabase = portalContext.getProfileDatabase();
		String confDir = pc.getConfDir();
		IconCatalog iconCatalog = (IconCatalog) portalContext.getValue(PortalKeys.iconCatalog);
		Configuration configuration = (Configuration) portalContext.getValue(PortalKeys.configuration);
		// Built from the portal context's icon catalog, configuration and profile database plus
		// fresh feature and route click handlers, then shared through the featureRenderer
		// attribute.
		DoubleStrokeFeatureRenderer featureRenderer = new DoubleStrokeFeatureRenderer(iconCatalog, confDir, profileDatabase, new TtClickHandler(), new TtRouteClickHandler(), portalContext, configuration);
		ctx.setAttribute(PortalKeys.featureRenderer, featureRenderer);
		// Registering last means onRefresh only runs once the renderer and POI finder are
		// published.
		portalContext.addRefreshListener(this);

	}

	public void contextDestroyed(ServletContextEvent pSessionEvent) {
	};

	/**
	 * Linear scan returning true at the first GroupWrapHandler, subclasses included; an empty
	 * handler list gives false.
	 */
	private static boolean hasGroupWrap(final CompositeHandler handlers) {
		Enumeration hs = Collections.enumeration(handlers.getHandlers());
		while (hs.hasMoreElements()) {
			if (hs.nextElement() instanceof GroupWrapHandler) return true;
		}
		return false;
	}

}
