/*
 * Point with x, y and z, a dimensionality, and a Mover for its coordinate.
 */
package com.briravio.portal.tree.geometry;

/**
 * Point.
 * <p/>
 *
 */
public interface Point
{
   float getX();

   float getY();

   float getZ();

   int dimensionality();

   Mover getCoordinate();
}
