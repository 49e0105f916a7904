package com.briravio.portal.userlocator.gps;

/**
 * Projects a GPS position in place, from degrees to the coordinates of a map.
 */
public interface IGPSPositionGeoTransformer
{
	/**
	 * Name of the coordinate system the positions are projected to.
	 */
	String to();

	/**
	 * Replaces the position's x (longitude) and y (latitude) by their projection.
	 */
	void transform(GPSPosition position);
}
