/*
 * Servlet base for page-selection requests. process first dispatches to the URL that
 * processRequest returns. It then creates a ReadyNotifier if a "ready" parameter is present and
 * finally moves the viewport to the selected item. processRequest gets the PageSession from the
 * servlet context, creating and storing one on the first request. It then loads the page named by
 * the "id" parameter, refreshes the route layer and builds the result URL. Subclasses supply the
 * session, the base URL and the ring index.
 */
package com.briravio.page.request;

import com.briravio.maplayer.RouteLayerRefresher;
import com.briravio.m.map.MapContext;
import com.briravio.page.PageSession;
import com.briravio.page.SessionKeys;
import com.briravio.portal.CategoryFilter;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.CommandSink;
import com.briravio.portal.core.ReadyNotifier;
import com.briravio.portal.tree.Named;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.servlet.RequestServlet;
import com.briravio.ui.Strings;
import com.briravio.ui.Viewport;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public abstract class BaseRequestHandler extends RequestServlet {

	protected RouteLayerRefresher renderer = null;

	protected abstract PageSession createPageSession(PortalContext portal, 
			javax.servlet.ServletContext session, 
			PathConfig config,
			Broker poiIndex,
			Locale locale,
			final Map poiMap);

	/**
	 * Prefers the transform of a visible catalog entry and falls back to the page tree's transform
	 * when the entry is hidden or has none. The result is null when both are absent or the broker
	 * throws.
	 */
	protected Transform resolveItem(final Broker broker, final String id) {
		
		Transform t = null;

		try {

			final TreeMeta node = broker.getPage(id);
			if (node.isVisible()) {
				t = node.getTransform();
			} else {
				t = null;
			}
			
			if (t == null) {
				
				final Tree page = broker.getRef(id);			
				if (page != null) {
					t = page.getTransform();
				}
			}
			
		} catch (BrokerException other) {
			other.printStackTrace();
		}

		return t;
	}

	protected abstract String getBaseUrl();
	
	/**
	 * String.valueOf turns a null base into "null". A base of "x?id=" with id "42" gives
	 * "x?id=42&TS=<current millis>&afterSelect=1".
	 */
	protected String buildSelectUrl(final String id) {

		return new StringBuilder(String.valueOf(getBaseUrl()))
				.append( id )
				.append( "&TS=" )
				.append( System.currentTimeMillis() )
				.append( "&afterSelect=1" )
				.toString();
	}

	/**
	 * Requires the map context map and the category filter to be present. The injected renderer is
	 * used when it is set; otherwise the static refreshRoute is called with the same arguments.
	 */
	protected void refreshView(final PortalContext portal, final PageSession session, final String id) {

		final Map contextMap = (Map) getServletContext().getAttribute( PortalKeys.mapContextMap );
		final MapContext mapContext = (MapContext) contextMap.get( PortalKeys.mapContextKey );

		final CategoryFilter filter = (CategoryFilter) portal.getValue(PortalKeys.categoryFilter);

		if (renderer != null) renderer.applyRefresh(portal, mapContext, id, session, true, filter.getShowOnMapFilter() );
		else RouteLayerRefresher.refreshRoute(portal, mapContext, id, session, true, filter.getShowOnMapFilter() );
	}

	protected void updateLocation(HttpServletRequest request) {

		javax.servlet.ServletContext session = getServletContext();

		final Broker context = 
			((PortalContext) session.getAttribute(PortalKeys.portal)).getProfileDatabase();

		final Viewport viewport = (Viewport) session.getAttribute(Strings.nameKey);

		// update current location
		if (viewport != null) {

			Transform t = resolveItem(context, request.getParameter("id"));

			// A box with zero width or zero height is treated as a point and the viewport pans to
			// its min corner. For example, min (0,0) and max (10,0) pans to (0,0), while a box
			// with non-zero width and height sets the viewport bounds to that box.
			if (t != null && (t.getMaxX() != t.getMinX()) && (t.getMaxY() != t.getMinY() ) ) {
				viewport.setBounds( t.getMinX(), t.getMinY(), t.getMaxX(), t.getMaxY() );
			} else if (t != null) {
				viewport.panTo( t.getMinX(), t.getMinY() );
			}
		}
	}

	/**
	 * Hook that subclasses may override to load the page differently; by default it delegates to
	 * the session.
	 */
	protected void loadSession(HttpServletRequest request,
				final PortalContext portal,
				final PageSession session,
				final String id) {
		session.loadPage(portal, id);		
	}
	
	/**
	 * Joins the labels of ring getRadiusIndex() of the page tree, the first one bare and each
	 * later one as "&idN=label". Labels A, B, C give base + "A&id1=B&id2=C&TS=<millis>". It falls
	 * back to buildSelectUrl when the base is null, the index is -1, the ring is empty or its
	 * first item is null, or the broker throws.
	 */
	protected String buildResultUrl(final String id) {
		final Broker context = 
			((PortalContext) getServletContext().getAttribute(PortalKeys.portal)).getProfileDatabase();
	
		final String baseUrl = getBaseUrl();
		final int radiuIndex = getRadiusIndex();
		
		String resultUrl = null;
		
		if (baseUrl != null && radiuIndex != -1) { 
			try {
				// build UI url
				NodeList list = context.getRef(id).getNodes( radiuIndex );
				if (list != null && list.getCount() > 0) {

					final Named first = list.getItem(0);
					if (first != null) {

						String empty = first.getLabel();

						if (list.getCount() > 1) {
							for (int i = 1; i < list.getCount(); ++i) {
								empty = 
									(new StringBuilder())
									.append(empty)
									.append("&id").append(i).append("=")
									.append( list.getItem(i).getLabel() )
									.toString();
							}
						}

						resultUrl = 
							(new StringBuilder())
							.append( baseUrl )
							.append( empty )
							.append( "&TS=" )
							.append( (new Date()).getTime() )
							.toString();
					}
				}

			} catch (BrokerException ignored) {}
		} 

		if (resultUrl == null) {
			resultUrl = buildSelectUrl(id);
		} 
		
		return resultUrl;
	}
	
	protected String processRequest(HttpServletRequest request) {

		PageSession session = null;

		javax.servlet.ServletContext httpSession = getServletContext();
		final PortalContext portal = (PortalContext) httpSession.getAttribute(PortalKeys.portal);

		// The session is stored in the servlet context, so every request handled by this servlet
		// shares one PageSession.
		session = (PageSession) httpSession.getAttribute(SessionKeys.pageAttribute);

		if (session == null) {

			final PathConfig config = 
				(PathConfig) portal.getValue( PortalKeys.pathConfig );

			// get session values
			final Locale language = (Locale) httpSession.getAttribute( PortalKeys.locale );
			final Map poiMap = (Map) httpSession.getAttribute( PortalKeys.poiMap );

			session = createPageSession(portal,
					httpSession,
					config,
					portal.getProfileDatabase(),
					language,
					poiMap);

			httpSession.setAttribute(SessionKeys.pageAttribute, session);

		} 

		// load page
		final String id = request.getParameter("id");

		loadSession(request, portal, session, id);
		
		// shouldRefresh returns true here; subclasses can override it to skip the route-layer
		// refresh.
		if ( shouldRefresh() ) refreshView(portal, session, id);

		// build UI url
		return buildResultUrl(id);
	}

	protected boolean shouldRefresh() {
		return true;
	}
	
	protected abstract int getRadiusIndex();
		
	@Override
	protected void process(HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException {

		// Dispatching happens before the ready notifier is created and before the viewport update,
		// so both of those run after the response path is chosen.
		super.dispatchPath(request, response, processRequest(request), false);

		final PortalContext portal = (PortalContext) getServletContext().getAttribute(PortalKeys.portal);

		final String id = request.getParameter("ready");
		if (id != null && id.length() > 0) {

			new ReadyNotifier(
					(CommandSink) portal.getValue(PortalKeys.commandSink),
					portal.getPageCache());
		}

		updateLocation(request);
	}


}
