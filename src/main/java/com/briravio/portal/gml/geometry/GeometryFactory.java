/*
 * Maps a geometry ordinal to a new instance of the matching class, passing the SRS name and gid to
 * its two-argument constructor.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.GeometryProvider;
import com.briravio.portal.tree.geometry.Orderable;

public class GeometryFactory extends GeometryProvider
{
	public GeometryFactory()
	{
		super(null, true);
	}

	@Override
	public Orderable create(int ordinal, String srsName, String gid)
	{
		// Covers ordinals 0 to 16 except 5; 5, negative values and anything above 16 return null.
		// The shown classes' getOrdinal values match their branches here, for example Box 4 and
		// Circle 9.
		return (ordinal == 0) ? new PointGeometry(srsName, gid) :
			(ordinal == 4) ? new Box(srsName, gid) :
			(ordinal == 9) ? new Circle(srsName, gid) :
			(ordinal == 1) ? new LineStringGeometry(srsName, gid) :
			(ordinal == 2) ? new LinearRingGeometry(srsName, gid) :
			(ordinal == 3) ? new Polygon(srsName, gid) :
			(ordinal == 6) ? new PointCollection(srsName, gid) :
			(ordinal == 8) ? new PolygonCollection(srsName, gid) :
			(ordinal == 7) ? new LineStringCollection(srsName, gid) :
			(ordinal == 10) ? new Ellipse(srsName, gid) :
			(ordinal == 11) ? new LinearRingCollection(srsName, gid) :
			(ordinal == 12) ? new CurveCollection(srsName, gid) :
			(ordinal == 13) ? new Cylinder(srsName, gid) :
			(ordinal == 14) ? new EllipticCylinder(srsName, gid) :
			(ordinal == 15) ? new SurfaceCollection(srsName, gid) :
			(ordinal == 16) ? new SolidCollection(srsName, gid) :
			null;
	}
}
