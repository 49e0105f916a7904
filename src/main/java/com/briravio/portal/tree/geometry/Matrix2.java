package com.briravio.portal.tree.geometry;

/**
 * Transformation matrix.
 * <p/>
 *
 */
public interface Matrix2 extends Projector
{
   /**
    * Changes the given bounds in place.
    */
   void apply(Bounds b);

   void apply(Point v);
}
