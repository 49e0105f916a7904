/*
 * Polygon made of one outer linear ring and a list of interior rings. Parsing reads the
 * outerBoundaryIs ring first, then the inner boundary members through GeometryMemberReaders, and
 * the bounding box comes from the outer ring alone.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Contour;
import com.briravio.portal.tree.geometry.Pose;
import com.briravio.portal.tree.geometry.Transform;
import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;
import java.util.Vector;

class Polygon extends AbstractGeometry implements Contour, Serializable
{
	private LinearRingGeometry outerBoundary;
	private Vector interiorBoundaries;

	Polygon()
	{
	}

	Polygon(String epsgCrsCode, String gmlId)
	{
		super(epsgCrsCode, gmlId);
		// The two-argument constructor starts with an empty outer ring and no interior rings; the
		// no-argument constructor leaves both null, which the interior getters report as 0 rings
		// and a null ring.
		this.outerBoundary = new LinearRingGeometry();
		this.interiorBoundaries = new Vector();
	}

	public static Polygon create(b reader)
	{
		return new Polygon();
	}

	@Override
	public Pose getOuterBoundary()
	{
		return this.outerBoundary;
	}

	@Override
	public Pose getInteriorBoundary(int num)
	{
		// With a vector present, an index outside 0 to getInteriorCount() - 1 makes Vector.get
		// throw ArrayIndexOutOfBoundsException.
		return (Pose) ((this.interiorBoundaries == null) ? null : this.interiorBoundaries.get(num));
	}

	@Override
	public int getInteriorCount()
	{
		return (this.interiorBoundaries == null) ? 0 : this.interiorBoundaries.size();
	}

	public final void parseBody(b reader) throws g
	{
		reader.a(this);
		parseAttributes(reader);
		reader.j();
	}

	public final void parseRings(b reader) throws g
	{
		reader.a(this);
		reader.f(null, "outerBoundaryIs");

		// The parsed ring replaces the outer boundary set by the constructor, and the interior
		// vector below is likewise replaced rather than appended to.
		this.outerBoundary = (LinearRingGeometry)reader.a(7).a(null, reader);

		reader.h(null, "outerBoundaryIs");
		Vector members = GeometryMemberReaders.createVector(reader);
		GeometryMemberReaders.readInnerBoundaryMembers(members, reader);
		this.interiorBoundaries = members;
		reader.j();
	}

	public final void parseElement(b reader) throws g
	{
		reader.a(this);
		reader.e(null, "Polygon");
		parseAttributes(reader);
		reader.f(null, "Polygon");
		reader.f(null, "outerBoundaryIs");

		this.outerBoundary = (LinearRingGeometry)reader.a(7).a(null, reader);

		reader.h(null, "outerBoundaryIs");
		Vector members = GeometryMemberReaders.createVector(reader);
		GeometryMemberReaders.readInnerBoundaryMembers(members, reader);
		this.interiorBoundaries = members;
		reader.h(null, "Polygon");
		reader.j();
	}

	@Override
	public int getOrdinal()
	{
		return 3;
	}

	@Override
	public Transform getTransform()
	{
		return (this.outerBoundary == null) ? null : this.outerBoundary.getTransform();
	}
}
