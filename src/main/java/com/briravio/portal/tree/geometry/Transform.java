package com.briravio.portal.tree.geometry;

/**
 * Transform.
 * <p/>
 *
 */
public interface Transform extends Bounds, Orderable
{
   /**
    * Lower and upper ends of the transform on the x, y and z axes.
    */
   float getMinX();

   float getMinY();

   float getMinZ();

   float getMaxX();

   float getMaxY();

   float getMaxZ();

   Matrix2 asShape();
}
