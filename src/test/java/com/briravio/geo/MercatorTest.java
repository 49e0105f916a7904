package com.briravio.geo;

import static org.junit.Assert.assertEquals;

import com.briravio.portal.distance.DistanceCalculator;
import com.briravio.portal.geometry.polygon.PolygonDistance;
import com.briravio.portal.userlocator.gps.GPSPosition;

import org.junit.Test;

/**
 * The player's two transformers (APlayerImpl.createTransformers): GPS degrees to the map's spherical Mercator
 * metres for each fix, and map metres back to degrees when a distance on the ground is measured (/tt.txt).
 */
public class MercatorTest {

	@Test
	public void degreesBecomeMapMetresAndBack() {
		GPSPosition fix = new GPSPosition(180f, 0f, 650f, "101500");
		new SphericalMercatorTransformer().transform(fix);
		// 180° is half the world's width: π × 6378137 ≈ 20037508.34 m.
		assertEquals(20037508.34f, fix.x, 1);
		assertEquals(0f, fix.y, 0);

		// the lake of the sample content
		fix = new GPSPosition(0.3970554f, 42.9482619f, 650f, "101500");
		new SphericalMercatorTransformer().transform(fix);
		// x = R × longitude in radians: 6378137 × 0.3970554 × π/180 ≈ 44200.
		assertEquals(44200f, fix.x, 1);
		assertEquals(5304100f, fix.y, 1);
		assertEquals(650f, fix.getZ(), 0);

		double[] back = new WebMercatorTransformer().transform(44200, 5304100, 650);
		assertEquals(0.3970554, back[0], 1e-6);
		assertEquals(42.9482619, back[1], 1e-6);
		assertEquals(650, back[2], 0);
		// The inverse is odd-symmetric: negated metres give negated degrees.
		double[] south = new WebMercatorTransformer().transform(-44200, -5304100, 0);
		assertEquals(-0.3970554, south[0], 1e-6);
		assertEquals(-42.9482619, south[1], 1e-6);
	}

	@Test
	public void distanceFromTheUserIsMeasuredOnTheGround() {
		// what PoiDistanceServlet measures: map metres shrink by cos(latitude) on the ground (about 0.73 here)
		PolygonDistance distance = new PolygonDistance(new DistanceCalculator(new WebMercatorTransformer()));
		distance.configure(44200, 5304100, Float.MAX_VALUE);
		// 200 map metres north come to about 146 m on the ground; 2000 east come to about 1461 m.
		assertEquals(146.1f, distance.measure(44200, 5304300), 0.5f);
		assertEquals(1461.2f, distance.measure(46200, 5304100), 0.5f);

		// where the user stands: 0, also where rounding puts the arc's cosine just above 1
		distance.configure(44200, 5301000, Float.MAX_VALUE);
		assertEquals(0f, distance.measure(44200, 5301000), 0);

		// farther than the limit: no distance
		distance.configure(44200, 5304100, 1000);
		// 1461 m is beyond the 1000 m limit, while 146 m stays within it.
		assertEquals(-1f, distance.measure(46200, 5304100), 0);
		assertEquals(146.1f, distance.measure(44200, 5304300), 0.5f);
	}
}
