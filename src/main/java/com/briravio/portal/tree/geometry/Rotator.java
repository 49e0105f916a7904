package com.briravio.portal.tree.geometry;

/**
 * Cylinder.
 * <p/>
 *
 */
public interface Rotator extends Orderable
{
   /**
    * Radius, thickness and centre of the cylinder.
    */
   float getRadius();

   float getThickness();

   float getCenterX();

   float getCenterY();

   float getCenterZ();

   int getDimension();

   Mover asShape();
}
