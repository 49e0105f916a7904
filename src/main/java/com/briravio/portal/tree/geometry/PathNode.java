/*
 * Ranged geometry whose parts are read as contours by index.
 */
package com.briravio.portal.tree.geometry;

/**
 * Path.
 * <p/>
 *
 */
public interface PathNode extends Ranged
{
   Contour getPolygon(int i);
}
