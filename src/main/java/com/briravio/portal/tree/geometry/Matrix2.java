package com.briravio.portal.tree.geometry;

/**
 * Transformation matrix.
 * <p/>
 *
 */
public interface Matrix2 extends Projector
{
   /**
    * Extends these bounds in place to take in the given coordinates or point.
    */
   void extendByCoordinates(Bounds b);

   void extendByPoint(Point v);
}
