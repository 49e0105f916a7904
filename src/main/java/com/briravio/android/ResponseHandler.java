/*
 * Portal context that, during init, lets the player add page parameters to the config map before
 * base init, and reports itself to the player through onPortalReady once init completes.
 */
package com.briravio.android;

import com.briravio.portal.ContextConfig;
import com.briravio.portal.GeoPortalContext;
import com.briravio.portal.GeoTransformerProvider;
import com.briravio.portal.PortalException;
import com.briravio.portal.userlocator.gps.GpsSource;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

class ResponseHandler extends GeoPortalContext {
	
	final MapPluginRegistrar owner;
	
	ResponseHandler(MapPluginRegistrar owner,
			GpsSource source,
			ContextConfig errorHandler, GeoTransformerProvider transformerProvider) {
		super(source, errorHandler, transformerProvider);
		this.owner = owner;
	}

	@Override
	public void init(Map config, String confPath, InputStream in,
			String charset, String configName) throws PortalException {
		Map config1;
		// A null config becomes an empty map, so addPageParams always has a map to fill.
		if (config == null) {
			config1 = new HashMap();
		} else {
			config1 = config;
		}
		owner.owner.addPageParams(config1);
		super.init(config1, confPath, in, charset, configName);
		// Not reached if base init throws PortalException.
		owner.owner.onPortalReady(this);
	}
}
