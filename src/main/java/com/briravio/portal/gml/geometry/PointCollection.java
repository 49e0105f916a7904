/*
 * A composite geometry of points used by MultiPointMarshaller, which calls writeMembers after the
 * MultiPoint e call and parseMembers after f. parseMembers rebuilds the member list from
 * GeometryMemberReaders.readPointMembers.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.ShapeNode;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML PointCollection. */
public class PointCollection
    extends CompositeGeometry implements Serializable, ShapeNode 
{
	PointCollection()
	{
	    super();
	}
	
	PointCollection(String gmlID, String srsName)
	{
	    super(gmlID, srsName);
	}
	
	/**
	 * um is unused; the collection comes from the no-argument constructor.
	 */
	public static PointCollection 
	    create(b um)
	{
		return new PointCollection();
	}

	/**
	 * The cast throws if member i is not a Vertex.
	 */
	@Override
	public Vertex getPoint(int i) { return (Vertex) super.getMember(i);  }

	public final void writeMembers(b mw) 
	    throws g
	{
	    mw.a(this);
	    parseAttributes(mw);
	    mw.j();
	}	
	
	public final void parseMembers(b um) 
	    throws g
	{
		um.a(this);
		Vector elements = GeometryMemberReaders.createVector(um);
		GeometryMemberReaders.readPointMembers(elements, um);
		// Replaced only after the reader returns, so an exception keeps the old members.
		members = elements;
		um.j();
	}

	@Override
	public int getOrdinal()
	{
	    return 6;
	}
}
