/*
 * Bundles the three composite handlers, the request parameter map, a map context and a point array
 * for one request.
 */
package com.briravio.application;

import com.briravio.m.map.MapContext;
import com.briravio.portal.geometry2.Point;
import com.briravio.portal.handler.impl.CompositeHandler;
import com.briravio.portal.tree.Tree;

import java.util.Map;

/**
 * Class used to encapsulate the request args
 *
 */
public class RequestContext 
{	
	/**
	 * level, offset and tree are not set by the constructor and keep 0, 0 and null.
	 */
	private int level = 0;
	
	private int offset = 0;
	
	private Tree tree = null;
	
	private CompositeHandler primaryHandler;
	private CompositeHandler secondaryHandler;
	private CompositeHandler tertiaryHandler;
	
	private Map parameters;
	
	private MapContext mapContext;
	private Point[] points;
	
	public RequestContext(CompositeHandler primaryHandler, CompositeHandler secondaryHandler, 
			CompositeHandler tertiaryHandler, Map parameters, MapContext mapContext, String attribute, Point[] points)
	{
		this.primaryHandler = primaryHandler;
		this.secondaryHandler = secondaryHandler;
		this.tertiaryHandler = tertiaryHandler;
		
		this.parameters = parameters;
		
		this.mapContext = mapContext;
		
		// The array is kept by reference, so later changes made by the caller show here.
		this.points = points;			
	}
}
