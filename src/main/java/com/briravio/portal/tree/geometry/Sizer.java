package com.briravio.portal.tree.geometry;

/**
 * Ellipse.
 * <p/>
 *
 */
public interface Sizer extends Orderable
{
   /**
    * Semi-axes, rotation and centre of the ellipse.
    */
   float getSemiMajor();

   float getSemiMinor();

   float getRotation();

   float getCenterX();

   float getCenterY();

   float getCenterZ();

   int getDimension();

   Mover asShape();
}
