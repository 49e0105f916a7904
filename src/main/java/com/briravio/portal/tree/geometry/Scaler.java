package com.briravio.portal.tree.geometry;

/**
 * Scaling transform.
 * <p/>
 *
 */
public interface Scaler extends Mover
{
   /**
    * Sets the scaling factor used for later moves.
    */
   void setFactor(float factor);
}
