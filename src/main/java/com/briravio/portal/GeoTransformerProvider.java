/*
 * Supplies the geo transformer that GeoPortalContext returns on each call.
 */
package com.briravio.portal;

import com.briravio.portal.geotransform.IGeoTransformer;

public interface GeoTransformerProvider {

	IGeoTransformer getGeoTransformer();
}
