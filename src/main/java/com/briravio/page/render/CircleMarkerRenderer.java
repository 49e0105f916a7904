package com.briravio.page.render;

import com.briravio.dispatch.IconRenderer;
import com.briravio.portal.PortalContext;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.resource.IconEntry;

import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A renderer that draws a circle around each rendered icon.
 * 
 */
class CircleMarkerRenderer extends IconRenderer {

	private static final AtomicLong circleSeq = new AtomicLong();

	/**
	 * The current time in ms with a sequence suffix, so circles drawn in the same millisecond get
	 * distinct ids.
	 */
	static String newCircleId() {
		return Long.toString(new Date().getTime()) + "_" + circleSeq.incrementAndGet();
	}

	CircleMarkerRenderer(TagWriter dataAccess, IconCatalog iconCat, PortalContext context, Configuration configuration) {
		super(dataAccess, iconCat, context, configuration );
	}

	/**
	 * Paints a centered circle on the viewport. 
	 */
	@Override
	protected void appendPointExtras(IconEntry iconEntry, double[] xy,
			StringBuffer resultSB) {
		String id = newCircleId();

		// Put UID
		resultSB.append("<defs><circle id='");
		resultSB.append(id);
		resultSB.append("' r='");
		// The radius is the larger of the icon's height and width.
		resultSB.append(Math.max(iconEntry.getHeight(), iconEntry.getWidth()));
		resultSB
				.append("' style='fill:none;stroke:black;stroke-width:3' cam:visible='1' cam:nz='1'/></defs>");

		// Put Marker
		resultSB.append("<use x='");
		resultSB.append(Math.round(xy[0]));
		resultSB.append("' y='");
		resultSB.append(Math.round(xy[1]));
		resultSB.append("' xlink:href='#");
		resultSB.append(id);
		resultSB.append("'/>");
		
	}

}
