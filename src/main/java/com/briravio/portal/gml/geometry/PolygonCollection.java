/*
 * A composite geometry of polygons used by MultiPolygonMarshaller, which calls writeMembers after
 * the MultiPolygon e call and parseMembers after f. parseMembers rebuilds members from
 * GeometryMemberReaders.readPolygonMembers.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.PathNode;
import com.briravio.portal.tree.geometry.Contour;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML PolygonCollection. */
public class PolygonCollection
    extends CompositeGeometry implements Serializable, PathNode 
{
	PolygonCollection()
	{
	    super();
	}
	
	PolygonCollection(String gmlID, String srsName)
	{
	    super(gmlID, srsName);
	}
	
	/**
	 * um is unused; the collection comes from the no-argument constructor, without gmlID or
	 * srsName.
	 */
	public static PolygonCollection 
	    create(b um)
	{
		return new PolygonCollection();
	}

	/**
	 * The cast throws if member i is not a Contour.
	 */
	@Override
	public Contour getPolygon(int i) { return (Contour) super.getMember(i);  }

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
		GeometryMemberReaders.readPolygonMembers(elements, um);
		// Assigned after the reader returns, so a failure keeps the old list.
		members = elements;
		um.j();
	}

	@Override
	public int getOrdinal()
	{
	    return 8;
	}
}
