/*
 * A linear ring stored in the parent's coordinate arrays. writeCoords passes this geometry to
 * mw.a(46).a, and writeLinearRing does the same between the LinearRing e, f and h calls, after
 * parseAttributes, inside a single a(this)/j() pair.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Pose;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML LinearRing. */
class LinearRingGeometry extends AbstractCoordArrayGeometry
    implements Pose, Serializable
{
    LinearRingGeometry()
    {
	super();
    }

    LinearRingGeometry(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }

    /**
     * um is unused; the ring comes from the no-argument constructor, without gmlID or srsName.
     */
    public static LinearRingGeometry
	create(b um)
    {
	return new LinearRingGeometry();
    }
    
    public final void writeMembers(b mw) 
	throws g
    {
	mw.a(this);
	parseAttributes(mw);
	mw.j();
    }
    
    public final void writeCoords(b mw) 
	throws g
    {
	mw.a(this);
	mw.a(46).a(this, mw);
	mw.j();
    }
    
    public final void writeLinearRing(b mw) 
	throws g
    {
	mw.a(this);
	mw.e(null, "LinearRing");
	parseAttributes(mw);
	mw.f(null, "LinearRing");
	mw.a(46).a(this, mw);
	mw.h(null, "LinearRing");
	mw.j();
    }
    
    @Override
    public int getOrdinal()
    {
	return 2;
    }							
}
