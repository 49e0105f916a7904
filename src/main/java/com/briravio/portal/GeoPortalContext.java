/*
 * A portal context that asks its provider for the geo transformer on every call instead of using
 * the inherited field, and passes no GPS transformer to the base.
 */
package com.briravio.portal;

import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.userlocator.gps.GpsSource;

public class GeoPortalContext extends BasePortalContext {

	private ContextConfig config;
	private GeoTransformerProvider provider;

	public GeoPortalContext(GpsSource gpsSource, ContextConfig config, GeoTransformerProvider provider) {
		super(gpsSource, null);

		this.config = config;
		this.provider = provider;
	}

	@Override
	public IGeoTransformer getGeoTransformer() {
		return provider.getGeoTransformer();
	}

}
