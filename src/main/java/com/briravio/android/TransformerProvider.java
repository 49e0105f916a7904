/*
 * Looks up the player's geo transformer on each call through MapPluginRegistrar, so it returns
 * whatever transformer the player holds at that moment.
 */
package com.briravio.android;

import com.briravio.portal.GeoTransformerProvider;
import com.briravio.portal.geotransform.IGeoTransformer;

class TransformerProvider implements GeoTransformerProvider {
 
	final MapPluginRegistrar owner;
	
	TransformerProvider(MapPluginRegistrar mapPluginRegistrar) {
		this.owner = mapPluginRegistrar;
	}

	@Override
	public IGeoTransformer getGeoTransformer() {
		return owner.owner.getGeoTransformer();
	}
	
}
