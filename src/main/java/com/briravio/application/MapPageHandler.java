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

	protected Arguments buildContext(javax.a.c context, PortalContext portalContext,
			Map parameters) {
		
		Configuration configuration = (Configuration) portalContext.getValue(PortalAttributes.CONFIGURATION);
		
		return new Arguments(new Object[] {configuration, portalContext, parameters});
	}


	public NamedComponent loadMapPage(String mvdId, String layerType,
			ComponentFactory factory, ComponentKey arguments) throws ErrorCodeException {

		MapInfo key = new MapInfo(mvdId, layerType);

		try {
			// Config failures are reported as error code 0; process turns them into a fixed
			// message.
			return (NamedComponent) factory.create(key, arguments);
		} catch (ConfigException e) {
			throw new ErrorCodeException(0,e);
		}
	}
	/**
	 * @inherit
	 */	
	@Override
	protected void process(javax.a.a.b request, javax.a.a.c response) throws IOException {
        
		final javax.a.c context = b_();
        ErrorResponder errorResponder = (ErrorResponder) context.a(PortalAttributes.ERROR_RESPONDER);
        TaskScheduler scheduler = (TaskScheduler) context.a(PortalAttributes.TASK_SCHEDULER);
        PortalContext portalContext = (PortalContext) context.a(PortalAttributes.PORTAL_CONTEXT);
        
        ComponentFactory factory = (ComponentFactory) portalContext.getValue(PortalAttributes.COMPONENT_FACTORY);
        
        Map parameters = collectParameters(request);
        // The context is built before the task begins, so failures here happen outside the
        // scheduler task.
        Arguments arguments = buildContext(context, portalContext, parameters);        
        
        try {
            scheduler.beginTask();
            String name = request.b("MVD_ID");
			String mvdId = (name == null) ? PortalAttributes.DEFAULT_MVD_ID : name;
			// Unlike MvdRequestHandler, a missing "layer" stays null here.
			String layerType = request.b("layer");        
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
