/*
 * Tests points against an elliptic cylinder: an ellipse in x and y rotated by angle radians about
 * its centre, and a z band of the given height centred on centerZ. inBounds checks the Transform's
 * 3D box, copied at construction.
 */
package com.briravio.portal.geometry;

import com.briravio.portal.tree.geometry.Transform;

public class RotatedEllipsoidRegion implements Region {

	private float centerX, centerY, centerZ, cosAngle, sinAngle,
			semiAxisASquared, semiAxisBSquared;

	private float minX, maxX, minY, maxY, minZ, maxZ;

	private float height;

	public RotatedEllipsoidRegion(float centerX, float centerY, float centerZ,
			float semiAxisA, float semiAxisB, float angle, float height,
			Transform bounds) {

		this.centerX = centerX;
		this.centerY = centerY;
		this.centerZ = centerZ;

		minX = bounds.getMinX();
		maxX = bounds.getMaxX();
		minY = bounds.getMinY();
		maxY = bounds.getMaxY();
		minZ = bounds.getMinZ();
		maxZ = bounds.getMaxZ();

		this.cosAngle = (float) Math.cos(angle);
		this.sinAngle = (float) Math.sin(angle);

		this.semiAxisASquared = (semiAxisA * semiAxisA);
		this.semiAxisBSquared = (semiAxisB * semiAxisB);

		this.height = height;
	}

	@Override
	public boolean contains(float x, float y, float z) {

		x -= centerX;
		y -= centerY;

		// Projects the offset onto the rotated axes; angle 0 leaves it unchanged, while angle pi/2
		// maps (x,y) to (y,-x).
		double xTransformed = (x * cosAngle) + (y * sinAngle);
		double yTransformed = (-x * sinAngle) + (y * cosAngle);

		double xTransformedSquared = xTransformed * xTransformed;
		double yTransformedSquared = yTransformed * yTransformed;

		boolean inEllipse = ((xTransformedSquared / semiAxisASquared) + (yTransformedSquared / semiAxisBSquared)) <= 1;

		float z2 = z - centerZ;
		// Height 6 around centerZ 2 accepts z from -1 to 5; both the ellipse and the band must
		// hold.
		boolean inHeight = ((-height / 2) <= z2) && (z2 <= (height / 2));
		return inEllipse && inHeight;
	}

	@Override
	public boolean inBounds(float x, float y, float z) {

		return (minX <= x) && (x <= maxX) && (minY <= y) && (y <= maxY)
				&& (minZ <= z) && (z <= maxZ);
	}
}
