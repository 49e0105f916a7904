package com.briravio.portal.tree.geometry;

/**
 * Contours.
 * <p/>
 *
 */
public interface Contour extends Orderable
{
   Pose getPose();

   Pose getPose(int i);

   /**
    * Number of poses that can be read through getPose(i).
    */
   int getCount();
}
