/*
 * A single point whose x, y and z are set together through setCenter, as CoordSingletonHandler
 * does, and read back through the getters. PointMarshaller calls writeMembers and writeCoords
 * between the Point e, f and h calls, while writePoint performs that whole sequence within one
 * a(this)/j() pair.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Mover;
import com.briravio.portal.tree.geometry.Vertex;
import com.briravio.portal.tree.geometry.Transform;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

/** Implementation of the GML Point. */
public class PointGeometry 
    extends AbstractGeometry implements Serializable, Vertex, Mover
{
    /**
     * These fields default to 0, not NaN, until setCenter runs, so an unset point reports 3
     * dimensions.
     */
    private float x, y, z;

    PointGeometry()
    {
	super();
    }
    
    PointGeometry(String gmlID, String srsName)
    {
	super(gmlID, srsName);
    }
    
    public static PointGeometry 
	create(b um)
    {
	return new PointGeometry();
    }
    
    @Override
    public void setCenter(float x, float y, float z) 
    {
	this.x = x; this.y = y; this.z = z;
    }
    
    @Override
    public float getX() { return x; }
    
    public final void writeMembers(b mw) 
	throws g
    {
	mw.a(this);
	parseAttributes(mw);
	mw.j();
    }
    
    @Override
    public float getY() { return y; }
    
    public final void writeCoords(b mw) 
	throws g
    {
	mw.a(this);
	mw.a(40).a(this, mw);
	mw.j();
    }
    
    @Override
    public float getZ() { return z; }
    
    public final void writePoint(b mw) 
	throws g
    {
	mw.a(this);
	mw.e(null, "Point");
	parseAttributes(mw);
	mw.f(null, "Point");
	mw.a(40).a(this, mw);
	mw.h(null, "Point");
	mw.j();
    }
    
    /**
     * Checks z before y, so CoordSingletonHandler reading "1,2" leaves z NaN and this returns 2,
     * while a NaN y with a set z still returns 3.
     */
    @Override
    public int dimensionality()
    {
	return !Float.isNaN(z) ? 3 : (!Float.isNaN(y) ? 2 : 1);
    }
    
    /**
     * Returns this object itself, so changes made through setCenter show in the returned Mover.
     */
    @Override
    public Mover getCoordinate() { return this; }
    
    @Override
    public int getOrdinal()
    {
	return 0;
    }		
    
    @Override
    public Transform getTransform() 
    { 
	return new Box(this); 
    }
}
