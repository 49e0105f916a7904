package com.briravio.page.render;

import com.briravio.dispatch.HandlerRouter;
import com.briravio.dispatch.PolygonRenderer;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.resource.IconCatalog;

/**
 * Router using the double stroke polyline renderer and circle markers.
 * 
 */
public class DoubleStrokeFeatureRenderer extends HandlerRouter {

	/**
	 * Creates a new composite dispatch
	 * @param toInclude icon repository
	 * @param layerName name of the layer
	 * @param dataAccess map layers repository
	 * @param pointRenderContext the node/poi writer
	 * @param lineRenderContext the line writer
	 * @param portalContext the portal context
	 * @param configuration the configuration
	 */
	public DoubleStrokeFeatureRenderer(IconCatalog toInclude,
			String layerName, Broker dataAccess,TagWriter pointRenderContext,
			TagWriter lineRenderContext, PortalContext portalContext,Configuration configuration) {
		// Points get circle markers, lines the double stroke renderer and POIs the small default
		// marker; polygons use the layer name.
		super(dataAccess, new CircleMarkerRenderer(pointRenderContext,toInclude,portalContext,configuration), new DoubleStrokePolylineRenderer(layerName,lineRenderContext,portalContext,configuration), new PolygonRenderer(layerName,
				pointRenderContext,portalContext,configuration), new PoiMarkerRenderer(pointRenderContext, toInclude,portalContext,configuration));
	}
}
