package com.briravio.portal.render.filter.center;

import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.tree.TreeMeta;

/**
 * Use for implementing a IFOI center.
 */
public class IfoiCenter implements Center {
    /** Set the source catalog from witch we will work.
     * @param src the source catalog from witch we will work.
     */
    public static void setSource(Catalog src) {
        // Static, so one catalog is shared by every IfoiCenter.
        source = src;
    }

    /** Gets the horizontal component of the center.
     * @return the horizontal component of the center.
     */
    @Override
    public double getX() {
        // x and y are floats, widened to double here, so their precision is float-level.
        return( (double)x );
    }

    /** Gets the vertical component of the center.
     * @return the vertical component of the center.
     */
    @Override
    public double getY() {
        return( (double)y );
    }

    /** Gets the position of the ifoi.
     * @return the position of the ifoi.
     */
    public TreeMeta getPosition() {
        return( position );
    }

    /** Gets the name of this center type.
     * @return the name of this center type.
     */
    public String getTypeName() { return(IFOI_CENTER_TYPE); }

    /** Tests if the items passed in parameter is equal to this Object.
     * @param obj the reference object with which to compare.
     * @return {@code true} if this Object is equals to the obj argument;
     * {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // obj must not be null, or getClass throws NullPointerException. The classes must match
        // exactly.
        String s1 = obj.getClass().getName();
        String s2 = getClass().getName();
        if( s1.equals(s2) ) {
            // Equality compares type name, float coordinates and position. hashCode is not
            // overridden.
            IfoiCenter tmp = (IfoiCenter)obj;
            if( tmp.getTypeName().equals(getTypeName()) )
                if( tmp.getX() == getX() && tmp.getY() == getY() )
                    if( tmp.getPosition() == null ? getPosition() == null : tmp.getPosition().equals(getPosition()) )
                    result = true;
        }
        return result;
    }

    /**
     * The name used to describe this kind of center.
     */
    public static final String IFOI_CENTER_TYPE = "IFOI_CENTER_TYPE";

    /**
     * Catalog used to get the ifoi.
     */
    private static Catalog source = null;

    /**
     * Position of the ifoi from witch the center will be calculate.
     */
    private TreeMeta position;

    /**
     * Center of the ifoi.
     */
    float x, y;

}
