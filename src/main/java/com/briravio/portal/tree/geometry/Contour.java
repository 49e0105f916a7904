package com.briravio.portal.tree.geometry;

/**
 * Contours.
 * <p/>
 *
 */
public interface Contour extends Orderable
{
   Pose getOuterBoundary();

   Pose getInteriorBoundary(int i);

   /**
    * Number of poses that can be read through getInteriorBoundary(i).
    */
   int getInteriorCount();
}
