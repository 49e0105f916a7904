/*
 * A composite geometry whose member list writeCoords rebuilds from
 * GeometryMemberReaders.readEllipseMembers; both methods bracket their calls between um.a(this)
 * and um.j().
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Cursor;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML CurveCollection. */
public class CurveCollection 
    extends CompositeGeometry implements Serializable, 
    Cursor
{
    CurveCollection()
    {
	super();
    }
    
    CurveCollection(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }
    
    /**
     * The b argument is unused; the instance comes from the no-argument constructor, without gmlID
     * or srsName.
     */
    public static CurveCollection
	create(b um)
    {
	return new CurveCollection();
    }
    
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
	GeometryMemberReaders.readEllipseMembers(elements, um);
	// members is replaced only after the reader returns, so if it throws the previous members
	// stay.
	members = elements;
	um.j();
    }							
    
    @Override
    public int getOrdinal()
    {
	return 12;
    }
}
