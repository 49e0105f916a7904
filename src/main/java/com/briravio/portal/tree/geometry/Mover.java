package com.briravio.portal.tree.geometry;

/**
 * Mover tool.
 * <p/>
 *
 */
public interface Mover
{
   /**
    * Moves by the given offsets on each axis.
    */
   void move(float dx, float dy, float dz);
}
