/*
 * Tests points against an upright cylinder, a circle in x and y plus a height band centred on
 * centerZ, and separately against the Transform's 3D bounding box.
 */
package com.briravio.portal.geometry;

import com.briravio.portal.tree.geometry.Transform;

public class CylinderRegion implements Region {

	private float centerX, centerY, centerZ;
	private float radiusSquared, height;

	private float minX, maxX, minY, maxY, minZ, maxZ;

	public CylinderRegion(float centerX, float centerY, float centerZ,
			float radius, float height, Transform bounds) {

		// radius, centred on center height
		this.centerX = centerX;
		this.centerY = centerY;
		this.centerZ = centerZ;

		// Squared once here so contains compares without a square root.
		this.radiusSquared = (radius * radius);

		minX = bounds.getMinX();
		maxX = bounds.getMaxX();
		minY = bounds.getMinY();
		maxY = bounds.getMaxY();
		minZ = bounds.getMinZ();
		maxZ = bounds.getMaxZ();

		this.height = height;
	}

	@Override
	public boolean contains(float x, float y, float z) {

		float x2 = x - centerX;
		float y2 = y - centerY;

		boolean inCircle = ((x2 * x2) + (y2 * y2)) <= radiusSquared;

		float z2 = z - centerZ;
		// The band spans half the height each way: centerZ 0 and height 10 accept z from -5 to 5
		// inclusive.
		boolean inHeight = ((-height / 2) <= z2) && (z2 <= (height / 2));

		return inCircle && inHeight;
	}

	@Override
	public boolean inBounds(float x, float y, float z) {

		return (minX <= x) && (x <= maxX) && (minY <= y) && (y <= maxY)
				&& (minZ <= z) && (z <= maxZ);

	}
}
