/*
 * Rebuilds slots 5 and 6 of a map model's layer array from a session's page context. applyRefresh
 * looks up the root page by title. When it is found, slot 5 may get a text layer for the title,
 * and slot 6 gets a headers layer listing the pages that match the filter, with the root excluded.
 * The model is then cleared and refilled from the changed array. refreshRoute is a static shortcut
 * that creates a new instance for each call.
 */
package com.briravio.maplayer;

import com.briravio.m.map.MapContext;
import com.briravio.portal.PortalContext;
import com.briravio.portal.layer.HeadersContainerLayer;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.TextLayer;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.Filters;
import com.briravio.portal.filter2.IntFilter;
import com.briravio.portal.table.ListContainer;
import com.briravio.portal.table.Sized;
import com.briravio.portal.table.ValueIterator;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.page.PageSession;

/**
 * Refreshes the route layers (5: title layer, 6: other pages) of the map model.
 */
public class RouteLayerRefresher {
	public void applyRefresh(PortalContext portalContext, MapContext map,
			String rootTitle, PageSession session, boolean withPois, IntFilter routeFilteringRule) {
		Tree rootNode = null;
		try {
			// A missing page context or an unknown title leaves the map model untouched.
			rootNode = session.getPageContext() == null ? null : session.getPageContext().getRef(rootTitle);
			if (rootNode != null) {
				Layer[] layers = map.getModel().getElements();
				if(withPois) {
					// Slot 5 is changed only when withPois is true; a null rule or a rejected root
					// depth sets it to null.
					if(routeFilteringRule!=null&&routeFilteringRule.accepts(rootNode.getDepth())) {
						layers[5] = new TextLayer(rootTitle);
					} else {
						layers[5] = null;
					}
				}
				FilterSpec spec = session.getPageContext().getSchema().getCategory();
				// Without a rule, Filters.BITMAP_FILTER is set on the category spec instead.
				spec.getFilters().setFilter(routeFilteringRule==null?Filters.BITMAP_FILTER:routeFilteringRule, true);
				Sized result = session.getPageContext().query(spec);
				if(result!=null) {
					// Keep every page except the root one
					ListContainer filtered = new ListContainer();
					ValueIterator it = result.iterator();
					while(it.hasNext()) {
						TreeMeta meta = it.nextValue();
						// Pages are compared by key against the title, so only the root's own
						// entry is dropped.
						if(!rootTitle.equals(meta.getKey())) {
							filtered.add(meta);
						}
					}
					layers[6] = new HeadersContainerLayer(filtered);
				} else {
					layers[6] = null;
				}
				// clear then addAll writes back the whole array, including the slots set to null
				// above.
				map.getModel().clear();
				map.getModel().addAll(layers);
			}
			
		} catch (BrokerException e) {
			// Broker failures are printed and not rethrown, so callers see no error.
			e.printStackTrace();
		} 
		
	}
	
	
	static public void refreshRoute(PortalContext portalContext, MapContext map, String rootTitle, PageSession session, boolean withPois, IntFilter routeFilteringRule) {
		new RouteLayerRefresher().applyRefresh(portalContext, map,rootTitle,session,withPois,routeFilteringRule);
	}
}
