package com.briravio.portal.tree.geometry;

/**
 * Mover tool.
 * <p/>
 *
 */
public interface Mover
{
   /**
    * Sets the position on each axis.
    */
   void setCenter(float x, float y, float z);
}
