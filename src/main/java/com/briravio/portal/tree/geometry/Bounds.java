package com.briravio.portal.tree.geometry;

/**
 * Bounds.
 * <p/>
 *
 */
public interface Bounds
{
   /**
    * Index is a vertex index, used for x, y and z alike.
    */
   float getX(int index);

   float getY(int index);

   float getZ(int index);

   int size();

   int dimensionality();
}
