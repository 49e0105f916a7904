/*
 * Ranged geometry whose points are read as vertices by index.
 */
package com.briravio.portal.tree.geometry;

/**
 * Shape.
 * <p/>
 *
 */
public interface ShapeNode extends Ranged
{
   Vertex getPoint(int i);
}
