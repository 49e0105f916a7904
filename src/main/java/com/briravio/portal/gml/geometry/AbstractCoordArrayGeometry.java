/*
 * Stores a geometry's coordinates as three parallel float arrays that setCoordinates replaces
 * wholesale, as CoordCollectionHandler does, and derives the point count and dimensionality from
 * the array lengths.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Bounds;
import com.briravio.portal.tree.geometry.Projector;
import com.briravio.portal.tree.geometry.Transform;

/** <code>AbstractCoordArrayGeometry</code> collects the shared methods
    needed for Geometry objects that contain arrays of coordinates. */
abstract class AbstractCoordArrayGeometry
    extends AbstractGeometry implements Bounds, Projector
{
    protected float[] xValues;
    protected float[] yValues;
    protected float[] zValues;
    
    AbstractCoordArrayGeometry()
    {}

    AbstractCoordArrayGeometry(String gmlID, String srsName)
    {
	super(gmlID, srsName);	
	xValues = null;
	yValues = null;
	zValues = null;
    }

    /**
     * Returns NaN only when the array is null or empty; otherwise index is used unchecked, so an
     * out-of-range index throws ArrayIndexOutOfBoundsException, and getY and getZ behave the same
     * way.
     */
    @Override
    public float getX(int index)
    {
	if(xValues != null && xValues.length > 0) {
	    return xValues[index];
	} else {
	    return Float.NaN;
	}
    }

    @Override
    public float getY(int index)
    {
	if(yValues != null && yValues.length > 0) {
	    return yValues[index];
	} else {
	    return Float.NaN;
	}
    }

    @Override
    public float getZ(int index)
    {
	if(zValues != null && zValues.length > 0) {
	    return zValues[index];
	} else {
	    return Float.NaN;
	}	
    }

    @Override
    public int size()
    {
	return (xValues == null) ? 0 : xValues.length;
    }
    
    /**
     * A y or z array counts only when its length matches xValues, so x and y of length 4 with an
     * empty z give 2.
     */
    @Override
    public int dimensionality()
    {
	return (hasZ() && hasY()) 
	    ? 3 : (hasY() ? 2 : (hasX() ? 1 : 0));
    }
    
    @Override
    public Transform getTransform() 
    {
	return new Box(this);
    }

    /**
     * Keeps the caller's arrays by reference, so later changes to them show through the getters.
     */
    @Override
    public void setCoordinates(float[] x, float[] y, float[] z) 
    {
	xValues = x; 
	yValues = y; 
	zValues = z;
    }
    
    protected boolean hasX()
    {
	return (xValues != null) && xValues.length != 0;
    }

    protected boolean hasY()
    {
	return (yValues != null) && yValues.length == xValues.length;
    }
    
    protected boolean hasZ()
    {
	return (zValues != null) && zValues.length == xValues.length;	
    }
}
