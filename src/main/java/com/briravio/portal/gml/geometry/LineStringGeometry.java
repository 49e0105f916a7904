/*
 * A line string whose coordinates live in the parent's arrays. writeCoords and writeLineString
 * both hand this geometry to mw.a(45).a, and writeLineString wraps that call with the LineString
 * name calls and parseAttributes inside one a(this)/j() pair.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Frame;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML LineString. */
class LineStringGeometry extends AbstractCoordArrayGeometry 
    implements Frame, Serializable
{
    
    LineStringGeometry()
    {
	super();
    }
			
    LineStringGeometry(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }
    
    /**
     * Ignores um and builds the instance with the no-argument constructor.
     */
    public static LineStringGeometry
	create(b um)
    {
	return new LineStringGeometry();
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
	mw.a(45).a(this, mw);
	mw.j();
    }
    
    public final void writeLineString(b mw) 
	throws g
    {
	mw.a(this);
	mw.e(null ,"LineString");
	parseAttributes(mw);
	mw.f(null, "LineString");
	mw.a(45).a(this, mw);
	mw.h(null, "LineString");
	mw.j();
    }
    
    @Override
    public int getOrdinal()
    {
	return 1;
    }						
}
