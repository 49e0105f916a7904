/*
 * A list item for one route that also keeps the route list page that built it as its owner.
 */
package com.briravio.application.paysdesnestes.pages;

public class DeleteRouteItem extends ListItem
{

	final RouteListPage owner;

    public DeleteRouteItem(RouteListPage mainpage, String poiId, String infoUrl, String name)
    {
    	super(mainpage, poiId, infoUrl, name);
    	owner = mainpage;
    }
}
