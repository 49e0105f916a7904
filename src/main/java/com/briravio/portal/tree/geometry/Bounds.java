package com.briravio.portal.tree.geometry;

/**
 * Bounds.
 * <p/>
 *
 */
public interface Bounds
{
   /**
    * Axis is a coordinate index, used for min, max and mid alike.
    */
   float getMin(int axis);

   float getMax(int axis);

   float getMid(int axis);

   int getWidth();

   int getHeight();
}
