package com.briravio.font;

import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.server.log.Logger;

import javax.a.c;
import javax.a.d;
import javax.a.e;

/**
 * Publishes a FontController under FontKeys.name and registers for refresh.
 */
public class FontInitializer implements RefreshListener, e {

	public FontController createFontManager(c requestContext) {
		// Returns null here, so a null controller is stored unless a subclass overrides it.
		return null;
	}

	@Override
	public void onRefresh(PortalContext portalContext) {

	}

	@Override
	public void a(d event) {
		
		long startTime = System.currentTimeMillis();
		
		c requestContext = event.a();

		FontController fontController = createFontManager(requestContext);

		event.a().a(FontKeys.name, fontController);
		
		// register for refresh
		PortalContext portalContext = (PortalContext) requestContext.a(PortalKeys.portalContext);
		// The portal context must be present, or this throws a NullPointerException.
		portalContext.addRefreshListener(this);
					
		long endTime = System.currentTimeMillis();
		
		if (Logger.getInstance().isEnabled()) {
			// Logs the setup time at level 2 only when logging is enabled.
			Logger.getInstance().logAtLevel("font manager init in : " + (endTime - startTime) + " ms", 2);
		}
	}

}
