package com.briravio.portal.tree.geometry;

/**
 * Pose.
 * <p/>
 *
 */
public interface Pose extends Frame
{
   // Leave empty
}
