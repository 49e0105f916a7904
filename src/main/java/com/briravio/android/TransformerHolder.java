package com.briravio.android;

import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.userlocator.gps.IGPSPositionGeoTransformer;

/**
 *
 * Garder une référence des geotransformers
 *
 */
public class TransformerHolder
{
	/**
	 * gps transformer instance.
	 */
	public IGPSPositionGeoTransformer gpsTransformer;
	/**
	 * generic transformer instance.
	 */
	public IGeoTransformer geoTransformer;
}
