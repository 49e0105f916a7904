/*
 * Tests points against an ellipse in x and y, rotated by angle radians about its centre and
 * ignoring z, and against the Transform's bounding box copied at construction.
 */
package com.briravio.portal.geometry;

import com.briravio.portal.tree.geometry.Transform;

public class RotatedEllipseRegion implements Region {

	private float centerX, centerY, cosAngle, sinAngle, semiAxisASquared,
			semiAxisBSquared;

	private float minX, maxX, minY, maxY;

	public RotatedEllipseRegion(float centerX, float centerY, float semiAxisA,
			float semiAxisB, float angle, Transform bounds) {

		this.centerX = centerX;
		this.centerY = centerY;

		minX = bounds.getMinX();
		maxX = bounds.getMaxX();
		minY = bounds.getMinY();
		maxY = bounds.getMaxY();

		this.cosAngle = (float) Math.cos(angle);
		this.sinAngle = (float) Math.sin(angle);

		this.semiAxisASquared = (semiAxisA * semiAxisA);
		this.semiAxisBSquared = (semiAxisB * semiAxisB);
	}

	@Override
	public boolean contains(float x, float y, float z) {

		x -= centerX;
		y -= centerY;

		// Rotates the offset into the ellipse's own axes, so semi-axis A lies along the rotated x;
		// at angle pi/2 xTransformed is y and yTransformed is -x.
		double xTransformed = (x * cosAngle) + (y * sinAngle);
		double yTransformed = (-x * sinAngle) + (y * cosAngle);

		double xTransformedSquared = xTransformed * xTransformed;
		double yTransformedSquared = yTransformed * yTransformed;

		// Angle 0, A=4, B=2, point (2,1): 4/16 + 1/4 = 0.5, so the point is inside.
		return ((xTransformedSquared / semiAxisASquared) + (yTransformedSquared / semiAxisBSquared)) <= 1;
	}

	@Override
	public boolean inBounds(float x, float y, float z) {

		return (minX <= x) && (x <= maxX) && (minY <= y) && (y <= maxY);
	}
}
