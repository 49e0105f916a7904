/*
 * Sets up the points-of-interest service in two stages. When the context starts, it parses the
 * comma-separated POIsTopCatIds parameter into the static PoiManager.topCatIds and registers for
 * portal refreshes. Each refresh then builds a new PoiManager from the category tree, path config,
 * locale, optional broker factory and page cache. It stores the manager under "POI_ISP", adds its
 * broker to the shared MultiBroker and puts its result spec at the front of the result list.
 * adaptProvider, configure and createBroker are hooks for subclasses.
 */
package com.briravio.poi;

import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalException;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.core.Instantiator;
import com.briravio.portal.core.ReflectionException;
import com.briravio.portal.core.broker.BrokerFactory;
import com.briravio.portal.core.broker.MultiBroker;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.server.log.Logger;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class PoiInitializer implements RefreshListener, ServletContextListener {

	protected Tree adaptProvider(Tree root) {
		return root;
	}

	@Override
	public void onRefresh(PortalContext portalContext) throws PortalException {
		long startTime = System.currentTimeMillis();
		try {

			ServletContext requestContext = (ServletContext) portalContext.getValue(PortalKeys.requestContext);

			Locale locale = (Locale) requestContext.getAttribute(PortalKeys.locale);
			PathConfig pathConfig = (PathConfig) portalContext.getValue(PortalKeys.pathConfig);
			MultiBroker multiBroker = (MultiBroker) requestContext.getAttribute(PortalKeys.multiBroker);

			// The parameter must hold a float that parses; a missing or malformed value throws
			// before anything is built.
			float requestRadius = Float.valueOf(portalContext.getParameter("POIRequestRadius"));

			BrokerFactory factory = createBroker(portalContext);

			String catIdsToAvoidStr = portalContext.getParameter("catIdsToAvoidInAroundMe");
			int[] catIdsToAvoid = null;
			// Parses "3, 7,12" into {3, 7, 12}: trim removes the spaces, and StringTokenizer skips
			// empty tokens as in "3,,7", so countTokens matches the filled slots. A null or empty
			// parameter leaves the array null.
			if (catIdsToAvoidStr != null && catIdsToAvoidStr.length() > 0) {
				StringTokenizer tok = new StringTokenizer(catIdsToAvoidStr, ",");
				catIdsToAvoid = new int[tok.countTokens()];
				int i = 0;
				while (tok.hasMoreTokens()) {
					catIdsToAvoid[i] = Integer.valueOf(tok.nextToken().trim());
					i++;
				}
			}

			Tree catProvider = portalContext.getCategoryTree();
			// Lets a subclass replace or wrap the category tree before PoiManager filters it.
			catProvider = adaptProvider(catProvider);
			// 20 and 5 go to PoiManager as its initial and minimum counts for the refresh loader.
			PoiManager poiManager = new PoiManager(pathConfig, catProvider, locale, factory, portalContext.getPageCache(), 20,
					5);
			// make it available in the request context
			requestContext.setAttribute("POI_ISP", poiManager);

			// Runs on every refresh, so the broker of each new manager is added to the same
			// MultiBroker.
			multiBroker.addBroker(poiManager.getSource());

			// Hook called after the manager is stored and its broker added; it is empty here.
			configure(portalContext, requestContext, requestRadius, poiManager);

			Vector resultList = (Vector) portalContext.getValue(PortalKeys.resultList);
			if (resultList != null) {
				// Inserted at index 0 so the POI spec comes first; -1 is passed as the maximum
				// count.
				resultList.insertElementAt(poiManager.createResult(requestRadius, -1, catIdsToAvoid), 0);
			}
		} catch (ReflectionException e) {
			// Only reflection failures from createBroker are wrapped; in that case the timing log
			// below is skipped.
			throw new PortalException(e);
		}
		long endTime = System.currentTimeMillis();
		if (Logger.getInstance().isEnabled()) {
			Logger.getInstance().logAtLevel("POI lastInit in : " + (endTime - startTime) + " ms", 2);
		}
	}

	protected void configure(PortalContext portalContext, ServletContext requestContext, float requestRadius, PoiManager poiManager) {

	}

	@Override
	public void contextInitialized(ServletContextEvent event) {

		long startTime = System.currentTimeMillis();

		// manage allowed top categories for POI lists
		PortalContext portalContext = (PortalContext) event.getServletContext().getAttribute(PortalKeys.portalContext);
		// topCatIds is static and read by every TopCategoryFilter. It is set before registering
		// for refreshes, so managers built on refresh see it. When the parameter is absent the
		// field keeps its value, null at start, and the filter then accepts every category.
		String poitopcatids = portalContext.getParameter("POIsTopCatIds");
		if (poitopcatids != null && poitopcatids.length() > 0) {
			StringTokenizer tok = new StringTokenizer(poitopcatids, ",");
			PoiManager.topCatIds = new int[tok.countTokens()];
			int i = 0;
			while (tok.hasMoreTokens()) {
				PoiManager.topCatIds[i] = Integer.valueOf(tok.nextToken().trim());
				i++;
			}
		}

		// register for refresh
		portalContext.addRefreshListener(this);

		long endTime = System.currentTimeMillis();
		if (Logger.getInstance().isEnabled()) {
			Logger.getInstance().logAtLevel("POI init in : " + (endTime - startTime) + " ms", 2);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}

	/**
	 * Instantiates the named class by reflection. With no name it returns null, and PoiManager
	 * then falls back to CacheFactory.
	 */
	protected BrokerFactory createBroker(PortalContext portalContext) throws ReflectionException {
		String className = portalContext.getParameter("POIBrokerFactoryClassName");

		if (className != null && className.length() > 0) {
			return (BrokerFactory) Instantiator.instantiate(className);
		}
		return null;
	}

}
