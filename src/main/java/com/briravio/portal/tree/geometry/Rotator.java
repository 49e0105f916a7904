package com.briravio.portal.tree.geometry;

/**
 * Rotation.
 * <p/>
 *
 */
public interface Rotator extends Vertex
{
   /**
    * Rotation angle and its offset.
    */
   float getAngle();

   float getOffset();
}
