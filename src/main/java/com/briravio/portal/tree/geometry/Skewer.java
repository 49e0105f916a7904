package com.briravio.portal.tree.geometry;

/**
 * Skewing.
 * <p/>
 *
 */
public interface Skewer extends Vertex
{
   /**
    * Skew factors and offsets on x and y.
    */
   float getFactorX();

   float getFactorY();

   float getOffsetX();

   float getOffsetY();
}
