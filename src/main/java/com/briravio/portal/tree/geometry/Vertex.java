package com.briravio.portal.tree.geometry;

/**
 * Vertices.
 * <p/>
 *
 */
public interface Vertex extends Point, Orderable
{
   // Leave empty
}
