package com.briravio.portal.tree.geometry;

/**
 * Vector.
 * <p/>
 *
 */
public interface Vector2 extends Vertex
{
   /**
    * Scalar value carried by this vector.
    */
   float getValue();
}
