/*
 * A composite geometry whose member list writeCoords rebuilds from
 * GeometryMemberReaders.readEllipticCylinderMembers, while writeMembers only runs parseAttributes;
 * both work inside an um.a(this)/um.j() pair.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Marker;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML SolidCollection. */
public class SolidCollection 
    extends CompositeGeometry implements Serializable, Marker
{
    SolidCollection()
    {
	super();
    }
    
    SolidCollection(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }
    
    /**
     * Ignores um and returns an instance from the no-argument constructor.
     */
    public static SolidCollection
	create(b um)
    {
	return new SolidCollection();
    }
    
    public final void writeMembers(b mw) 
	throws g
    {
	mw.a(this);
	parseAttributes(mw);
	mw.j();
    }			 
    
    public final void writeCoords(b um) throws g
    {
	um.a(this);
	Vector elements = GeometryMemberReaders.createVector(um);
	GeometryMemberReaders.readEllipticCylinderMembers(elements, um);
	// Set only once the reader returns, so an exception leaves members as it was.
	members = elements;
	um.j();
    }							
    
    @Override
    public int getOrdinal()
    {
	return 16;	
    }
}
