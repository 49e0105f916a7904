package com.briravio.portal.tree.geometry;

/**
 * Ranged element with no members of its own.
 */
public interface Gauge extends Ranged
{
   // Leave empty
}
