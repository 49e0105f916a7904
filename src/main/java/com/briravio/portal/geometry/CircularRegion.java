/*
 * Tests points against a circle in x and y, ignoring z, and against the bounding box copied from
 * the Transform at construction.
 */
package com.briravio.portal.geometry;

import com.briravio.portal.tree.geometry.Transform;

public class CircularRegion implements Region {

	private float centerX, centerY, radiusSquared; /* radius squared */
	private float minX, maxX, minY, maxY;

	// centerX, centerY, radius
	public CircularRegion(float centerX, float centerY, float radius,
			Transform bounds) {

		this.centerX = centerX;
		this.centerY = centerY;

		this.radiusSquared = (radius * radius);

		minX = bounds.getMinX();
		maxX = bounds.getMaxX();
		minY = bounds.getMinY();
		maxY = bounds.getMaxY();

	}

	@Override
	public boolean contains(float x, float y, float z) {

		float x2 = x - centerX;
		float y2 = y - centerY;

		// Compared squared so no root is needed: centre (0,0), radius 2, point (1,1) gives 2 <= 4,
		// inside.
		return ((x2 * x2) + (y2 * y2)) <= radiusSquared;
	}

	@Override
	public boolean inBounds(float x, float y, float z) {

		return (minX <= x) && (x <= maxX) && (minY <= y) && (y <= maxY);
	}
}
