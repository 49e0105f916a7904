package com.briravio.portal.tree.geometry;

/**
 * Frame.
 * <p/>
 *
 */
public interface Frame extends Bounds, Orderable
{
   // Leave empty
}
