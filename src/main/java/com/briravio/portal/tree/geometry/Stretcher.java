package com.briravio.portal.tree.geometry;

/**
 * Stretching.
 * <p/>
 *
 */
public interface Stretcher extends Mover
{
   // Leave empty
}
