/*
 * Renders the tertiary layer of one map as SVG. The map context named by the MVD_ID parameter gets
 * the layer type as an attribute, and the composite handler combines that map's model with the
 * main map's view. buildRequest assembles the handler arguments, and process writes the result, or
 * an empty SVG body when there is none, between the scheduler's beginTask and endTask.
 */
package com.briravio.application;

import com.briravio.cache.Loadable;
import com.briravio.cache.Stores;
import com.briravio.m.map.MapContext;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalAttributes;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Arguments;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.buffer.BufferedMarkup;
import com.briravio.portal.render.filter.FilterResult;
import com.briravio.portal.handler.impl.CompositeHandler;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.scheduler.TaskScheduler;

import java.io.IOException;
import java.util.Map;

public class MvdRequestHandler extends BaseRequestHandler {

	protected ArgumentList buildRequest(MapContext mapContext,Configuration configuration, PortalContext portalContext, javax.servlet.ServletContext context) {
    	// The session store comes from the portal context and is always the last argument.
    	Loadable session = (Loadable) portalContext.getValue(Stores.sessionStore);
    	// When the map context has attributes they come first and shift configuration, portal
    	// context and session one place along: three arguments without attributes, four with them.
    	ArgumentList request = mapContext.getAttributes() == null 
    		? new Arguments(new Object[] { configuration, portalContext, session})
    		: new Arguments(new Object[] { mapContext.getAttributes(), configuration, portalContext, session});
    	
		return request;
	}

	/**
	 * @inherit
	 */
	@Override
	protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException {
		
		final javax.servlet.ServletContext context = getServletContext();
		
        ErrorResponder errorResponder = (ErrorResponder) context.getAttribute(PortalAttributes.ERROR_RESPONDER);
        TaskScheduler scheduler = (TaskScheduler) context.getAttribute(PortalAttributes.TASK_SCHEDULER);
        Map contextMap = (Map) context.getAttribute(PortalAttributes.MAP_CONTEXTS);
        // The main map supplies the view and the map for mvdId supplies the model, so both are the
        // same object when mvdId names the main map.
        MapContext map = (MapContext) contextMap.get(PortalAttributes.MAIN_MAP_ID);
        
        String name = request.getParameter("MVD_ID");
        String mvdId = (name == null) ? PortalAttributes.DEFAULT_MVD_ID : name;
        
        String layer = request.getParameter(Layer.TERTIARY_LAYER_TYPE);
        // Without a layer parameter, the primary layer type is used.
        String layerType = layer == null ? Layer.PRIMARY_LAYER_TYPE : layer;

		MapContext otherMap = (MapContext) contextMap.get(mvdId);
			
		CompositeHandler tertiaryHandler = (CompositeHandler) context.getAttribute(PortalAttributes.COMPOSITE_HANDLER);
		PortalContext portalContext = (PortalContext) context.getAttribute(PortalAttributes.PORTAL_CONTEXT);
		Configuration configuration = (Configuration) portalContext.getValue(PortalAttributes.CONFIGURATION);
        			
		try {
        	scheduler.beginTask();
        	
	        try {
	        	// keeps the checked exception handler reachable
	        	if (false) {
	        		throw (ConfigException) null;
	        	}
	        	// The layer type is stored on the map context before its attributes and model are
	        	// read below.
	        	otherMap.setAttribute(Layer.TERTIARY_LAYER_TYPE, layerType);
	        	ArgumentList args = buildRequest(otherMap,configuration, portalContext, context);
	
	        	FilterResult result = tertiaryHandler.apply(otherMap.getModel(), map.getView(), args);
	        	// A null result still produces a response: SVG text from an empty buffer.
	        	if (result != null) {
	        		errorResponder.writeSvgBody(response, result);
				} else {
					errorResponder.writeSvgText(response, new BufferedMarkup(new StringBuffer()));
				}
				
			} catch (ConfigException ex) {
				// Configuration errors are written with their localized message.
				errorResponder.writeError(response, ex.getLocalizedMessage());
			}
		} finally {
			scheduler.endTask();
		}		
	}
	
}
