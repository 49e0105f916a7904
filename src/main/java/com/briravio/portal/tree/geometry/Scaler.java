package com.briravio.portal.tree.geometry;

/**
 * Scaling transform.
 * <p/>
 *
 */
public interface Scaler extends Mover
{
   /**
    * Sets the radius.
    */
   void setRadius(float factor);
}
