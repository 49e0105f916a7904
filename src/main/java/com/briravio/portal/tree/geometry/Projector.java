package com.briravio.portal.tree.geometry;

/**
 * Projector tool.
 * <p/>
 *
 */
public interface Projector
{
   /**
    * Takes coordinates in c and t and writes the result to r.
    */
   void project(float[] c, float[] t, float[] r);
}
