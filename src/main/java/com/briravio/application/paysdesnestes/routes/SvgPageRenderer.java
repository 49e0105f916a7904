/*
 * Marker renderer that appends each POI's position number from the page index next to its label,
 * inside an SVG group that appendHeader opens and adjustLabel closes.
 */
package com.briravio.application.paysdesnestes.routes;

import com.briravio.page.render.PoiMarkerRenderer;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.resource.IconCatalog;

class SvgPageRenderer extends PoiMarkerRenderer{
	private PageIndex pageIndex;
	SvgPageRenderer(TagWriter clickHandler, IconCatalog catalog, PortalContext ctx, Configuration config, PageIndex pageIndex){
		super(clickHandler, catalog, ctx, config);
		this.pageIndex = pageIndex;
	}
	
    @Override
    protected String adjustLabel(String label, String key, long x, long y) {
        StringBuffer buff = new StringBuffer();
    	buff.append(label);
        final String index = pageIndex.findIndex(key, settings);
        // Without an index, only the label and the closing tag are written. The number text is
        // shifted left by 6 units per character, so index 12 gives translate(-12.0, -30), and a
        // use element places it at the marker's x and y.
        if(index != null){
            buff.append("<defs><text id='");
            buff.append(key);
            
            buff.append("' font-size='10' cam:nz='2' transform='translate(-");
            buff.append(6.0 * index.length());
            buff.append(", -30)' style='fill:#FFFFFF;'>");
            buff.append(index);
            buff.append("</text></defs>");
            buff.append("<use cam:smax='4.76' cam:nz='2' x='");
            buff.append(x);
            buff.append("' y='");
            buff.append(y);
            buff.append("' xlink:href='#");
            buff.append(key);
            buff.append("'/>");
        }
        return buff.append("</g>").toString();
    }


	@Override
	protected void appendHeader(StringBuffer svg) {
      svg.append("<g>");	
	}
	
	
}
