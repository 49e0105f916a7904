/*
 * Converts a GPSPosition in place from degrees, x being longitude and y latitude, to spherical
 * Mercator coordinates.
 */
package com.briravio.geo;

import com.briravio.portal.userlocator.gps.GPSPosition;
import com.briravio.portal.userlocator.gps.IGPSPositionGeoTransformer;

public class SphericalMercatorTransformer implements IGPSPositionGeoTransformer {

	@Override
	public String to() {
		return "SphericalMercator";
	}

	@Override
	public void transform(GPSPosition position) {
		// The factor equals the y radius times π/180, so 1 degree of x becomes about 111319.49.
		double x = position.x * 111319.49079327358;
		double lat = Math.toRadians(position.y);
		// Latitude 0 gives ln(1) = 0.
		double y = Math.log(1.0 / Math.cos(lat) + Math.tan(lat)) * 6.378137000000001E06;
		position.x = (float) x;
		position.y = (float) y;
	}
}
