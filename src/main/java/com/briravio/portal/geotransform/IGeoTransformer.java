package com.briravio.portal.geotransform;

/**
 * Converts a point from one coordinate system to another.
 */
public interface IGeoTransformer
{
	/**
	 * Returns the converted point as {x, y, z}.
	 */
	double[] transform(double x, double y, double z);
}
