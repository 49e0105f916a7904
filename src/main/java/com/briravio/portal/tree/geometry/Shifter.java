package com.briravio.portal.tree.geometry;

/**
 * Shifting.
 * <p/>
 *
 */
public interface Shifter extends Mover
{
   // Leave empty
}
