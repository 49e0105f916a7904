/*
 * Builds one delete entry for each downloaded route. Each route id is resolved in the profile
 * database, and the entry shows the route name; tapping it runs a script that opens the delete
 * popup for the route title.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.application.limousin.routesDL.IRoutesDownloadManager;

import java.util.LinkedList;

public abstract class RouteListPage extends com.briravio.application.paysdesnestes.pages.PoiListBuilder
{

    protected java.util.List buildDeleteRouteItems(IRoutesDownloadManager routedownloadmanager, com.briravio.portal.config.ArgumentList arglist)
    {
		String routeIds[] = routedownloadmanager.getDownloadedRoutes();
		com.briravio.portal.core.broker.Broker broker = ((com.briravio.portal.PortalContext)arglist.findInstance(com.briravio.portal.PortalContext.class)).getProfileDatabase();
        java.util.List list = new LinkedList();
        // A BrokerException for one id prints its stack trace and skips only that route, so the
        // remaining ids are still listed.
        for(int j = 0; j < routeIds.length; j++)
            try
            {
                com.briravio.portal.tree.Tree tree = broker.getRef(routeIds[j]);
                String l_poiTitle = tree.getName();
                // The route title is escaped before it is inserted into a quoted JavaScript string.
                String url = "javascript:showPopupDeleteRoute('" + escapeJsString(tree.getTitle(), '\'') + "');";
                // The route title serves as the item's poiId, and this page becomes the item's
                // owner.
                list.add(new DeleteRouteItem(this, tree.getTitle(), url, l_poiTitle));
            }
            catch(com.briravio.portal.core.broker.BrokerException brokerexception)
            {
                brokerexception.printStackTrace();
            }
        return list;
    }
}
