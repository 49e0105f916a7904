/*
 * A composite geometry of line strings whose member list writeCoords rebuilds from
 * GeometryMemberReaders.readLineStringMembers, inside the same a(this)/j() bracket that
 * writeMembers puts around parseAttributes.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Frame;
import com.briravio.portal.tree.geometry.Spanned;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML LineStringCollection. */
public class LineStringCollection
    extends CompositeGeometry implements Serializable, Spanned
{
	LineStringCollection()
	{
	    super();
	}
	
	LineStringCollection(String gmlID, String srsName)
	{
	    super(gmlID, srsName);
	}
	
	public static LineStringCollection 
	    create(b um)
	{
		return new LineStringCollection();
	}

	/**
	 * Casts member i to Frame, so a member of another type throws ClassCastException.
	 */
	@Override
	public Frame getLineString(int i) { return (Frame) super.getMember(i);  }
	
	public final void writeMembers(b mw) 
	    throws g
    {
	    mw.a(this);
	    parseAttributes(mw);
	    mw.j();
	}	
	
	public final void writeCoords(b um) 
	    throws g
	{
		um.a(this);
		Vector elements = GeometryMemberReaders.createVector(um);
		GeometryMemberReaders.readLineStringMembers(elements, um);
		// Assigned only after the reader returns; a failure leaves the old members in place.
		members = elements;
		um.j();
	}

	@Override
	public int getOrdinal()
	{
	    return 7;
	}
}
