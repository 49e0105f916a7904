/*
 * Chooses the icon for each POI. The POI whose key matches the request's binary layer key gets the
 * parent's icon, while every other POI and a null POI get the small default marker.
 * appendDecorations adds an SVG circle definition sized by the larger icon side, then a use
 * element placing it at the rounded point, with ids from CircleMarkerRenderer's shared sequence.
 */
package com.briravio.page.render;

import com.briravio.dispatch.ImageOverlayRenderer;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.TextLayer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.resource.IconEntry;

import java.util.Map;

/**
 * Renders POIs with a small default marker, except the selected one.
 */
public class PoiMarkerRenderer extends ImageOverlayRenderer {
	
	private IconEntry defaultMarker = null;

	public PoiMarkerRenderer(TagWriter pointRenderContext, IconCatalog iconCat, PortalContext portalContext, Configuration configuration) {
		super(pointRenderContext, iconCat, portalContext, configuration);
		// Resolved once from the catalog and shared by all non-matching POIs.
		defaultMarker=iconCat.getIcon("itineraire.small.poi");
	}
	
	@Override
	protected IconEntry resolveStyle(int index, Viewport viewport,
			TreeMeta poi, ArgumentList ex) {
		if(poi==null) {
			return defaultMarker;
		}
		Map params = ex==null?null:(Map) ex.findInstance(Map.class);
		String binaryKey = params==null?null:(String) params.get(TextLayer.BINARY_LAYER_TYPE);
		// Matching ignores case; without a Map argument binaryKey is null, equalsIgnoreCase
		// returns false and the default marker is chosen.
		if(poi.getKey().equalsIgnoreCase(binaryKey)) {
			return super.resolveStyle(index, viewport, poi, ex);
		} else {
			return defaultMarker;
		}
		
	}

	/**
	 * Paints a centered circle on the viewport.
	 */
	@Override
	protected void appendDecorations(IconEntry iconEntry, double[] xy,
			StringBuffer resultSB) {
		// Uses CircleMarkerRenderer's circle ids, distinct even within one millisecond.
		String id = CircleMarkerRenderer.newCircleId();
		resultSB.append("<defs><circle id='");
		resultSB.append(id);
		resultSB.append("' r='");
		// The radius is the larger of the icon's height and width; for example, a 16x24 icon gets
		// radius 24.
		resultSB.append(Math.max(iconEntry.getHeight(), iconEntry.getWidth()));
		resultSB
				.append("' style='fill:none;stroke:black;stroke-width:3' cam:visible='1' cam:nz='1'/></defs>");

		resultSB.append("<use x='");
		resultSB.append(Math.round(xy[0]));
		resultSB.append("' y='");
		resultSB.append(Math.round(xy[1]));
		resultSB.append("' xlink:href='#");
		resultSB.append(id);
		resultSB.append("'/>");
	}
	
}
