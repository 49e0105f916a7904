package com.briravio.portal.tree.geometry;

/**
 * Projector tool.
 * <p/>
 *
 */
public interface Projector
{
   /**
    * Sets the x, y and z coordinate arrays, given in that order.
    */
   void setCoordinates(float[] c, float[] t, float[] r);
}
