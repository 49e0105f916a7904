/*
 * A composite geometry whose member list writeCoords rebuilds from
 * GeometryMemberReaders.readCylinderMembers, while writeMembers only runs parseAttributes; both
 * work inside an um.a(this)/um.j() pair.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Gauge;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML SurfaceCollection. */
public class SurfaceCollection 
    extends CompositeGeometry 
    implements Serializable, Gauge
{
    SurfaceCollection()
    {
	super();
    }
    
    SurfaceCollection(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }
    
    /**
     * Ignores um and returns an instance from the no-argument constructor.
     */
    public static SurfaceCollection
	create(b um)
    {
	return new SurfaceCollection();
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
	GeometryMemberReaders.readCylinderMembers(elements, um);
	// Set only once the reader returns, so an exception leaves members as it was.
	members = elements;
	um.j();
    }							
    
    @Override
    public int getOrdinal()
    {
	return 15;	
    }
}
