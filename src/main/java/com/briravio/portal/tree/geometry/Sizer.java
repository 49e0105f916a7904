package com.briravio.portal.tree.geometry;

/**
 * Scaling.
 * <p/>
 *
 */
public interface Sizer extends Vertex
{
   /**
    * Scale factor and offsets on x and y.
    */
   float getFactor();

   float getOffsetX();

   float getOffsetY();
}
