package com.briravio.portal.tree.geometry;

/**
 * Elliptic cylinder.
 * <p/>
 *
 */
public interface Skewer extends Orderable
{
   /**
    * Semi-axes, rotation, thickness and centre of the elliptic cylinder.
    */
   float getSemiMajor();

   float getSemiMinor();

   float getRotation();

   float getThickness();

   float getCenterX();

   float getCenterY();

   float getCenterZ();

   int getDimension();

   Mover asShape();
}
