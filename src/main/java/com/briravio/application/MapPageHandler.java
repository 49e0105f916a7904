/*
 * Builds a map page for the requested MVD id and layer through the portal's component factory and
 * writes it as HTML, turning factory errors into a fixed message. process collects the request
 * values, packs them with buildContext, and calls loadMapPage between the scheduler's beginTask
 * and endTask.
 */
package com.briravio.application;

import com.briravio.common.map.MapInfo;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalAttributes;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.Arguments;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.config.NamedComponent;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.support.ErrorCodeException;

import java.io.IOException;
import java.util.Map;

public class MapPageHandler extends BaseRequestHandler{

	protected Arguments buildContext(javax.servlet.ServletContext context, PortalContext portalContext,
			Map parameters) {
		
		Configuration configuration = (Configuration) portalContext.getValue(PortalAttributes.CONFIGURATION);
		
		// The array holds configuration, portal context and parameters, in that order.
		return new Arguments(new Object[] {configuration, portalContext, parameters});
	}


	public NamedComponent loadMapPage(String mvdId, String layerType,
			ComponentFactory factory, ComponentKey arguments) throws ErrorCodeException {

		// The MVD id and layer pair is the key the factory builds from; layerType is null when the
		// request has no layer parameter.
		MapInfo key = new MapInfo(mvdId, layerType);

		try {
			return (NamedComponent) factory.create(key, arguments);
		} catch (ConfigException e) {
			// Factory failures become error code 0, which process turns into the fixed error text.
			throw new ErrorCodeException(0,e);
		}
	}
	/**
	 * @inherit
	 */	
	@Override
	protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException {
        
		final javax.servlet.ServletContext context = getServletContext();
        ErrorResponder errorResponder = (ErrorResponder) context.getAttribute(PortalAttributes.ERROR_RESPONDER);
        TaskScheduler scheduler = (TaskScheduler) context.getAttribute(PortalAttributes.TASK_SCHEDULER);
        PortalContext portalContext = (PortalContext) context.getAttribute(PortalAttributes.PORTAL_CONTEXT);
        
        ComponentFactory factory = (ComponentFactory) portalContext.getValue(PortalAttributes.COMPONENT_FACTORY);
        
        Map parameters = collectParameters(request);
        Arguments arguments = buildContext(context, portalContext, parameters);        
        
        try {
            scheduler.beginTask();
            String name = request.getParameter("MVD_ID");
			// Falls back to the default MVD id only when the parameter is absent; an empty value
			// is kept as it is.
			String mvdId = (name == null) ? PortalAttributes.DEFAULT_MVD_ID : name;
			String layerType = request.getParameter("layer");        
			try {
				NamedComponent result = loadMapPage(mvdId, layerType, factory, arguments);
				errorResponder.writeHtmlFromResult(response, (LabelComponent) result);
			} catch (ErrorCodeException e) {
				errorResponder.writeError(response, "cannot show map page");
			}
		} finally {
            scheduler.endTask();
        }
    
	}

}
