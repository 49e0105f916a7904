/*
 * A composite geometry whose member list writeCoords rebuilds from
 * GeometryMemberReaders.readCircleMembers; writeMembers only runs parseAttributes, and each works
 * inside an um.a(this)/um.j() pair.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Slot;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML LinearRingCollection. */
public class LinearRingCollection
    extends CompositeGeometry implements Serializable, Slot
{
    LinearRingCollection()
    {
	super();
    }
    
    LinearRingCollection(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }
    
    /**
     * um is unused; the result comes from the no-argument constructor.
     */
    public static LinearRingCollection
	create(b um)
    {
	return new LinearRingCollection();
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
	GeometryMemberReaders.readCircleMembers(elements, um);
	// members changes only once the reader returns, so an exception keeps the earlier list.
	members = elements;
	um.j();
    }							
    
    @Override
    public int getOrdinal()
    {
	return 11;	
    }
}
