/*
 * Returns the distance from the configured centre to a point, or -1 beyond the radius; configure
 * sets the centre and radius first.
 */
package com.briravio.portal.geometry;

/**
 * Ensures that the point is inside the square before returning with a good
 * result.
 */
public class BoundedDistance implements DistanceFunction {

	protected float centerX;
	protected float centerY;

	protected float radius;
	protected float radiusSquared;

	public static final double squaredLength(float x, float y) {
		return x * x + y * y;
	}

	@Override
	public final float measure(float x, float y) {
		x -= this.centerX;

		if (x < 0.0F) {
			x = -x;
		}

		if (x > this.radius) {
			return -1.0F;
		}

		y -= this.centerY;

		if (y < 0.0F) {
			y = -y;
		}

		if (y > this.radius) {
			return -1.0F;
		}

		// Radius 5 at (0,0): (3,4) gives 25, returning 5; (4,4) passes both axis checks but gives
		// 32, returning -1.
		double length = squaredLength(x, y);
		if (length > this.radiusSquared) {
			return -1.0F;
		}

		return (float) Math.sqrt(length);
	}

	@Override
	public void configure(float x, float y, float radius) {

		this.centerX = x;
		this.centerY = y;

		this.radius = radius;
		this.radiusSquared = (radius * radius);
	}
}
