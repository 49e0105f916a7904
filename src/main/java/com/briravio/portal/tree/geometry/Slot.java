package com.briravio.portal.tree.geometry;

/**
 * Ranged element with no members of its own.
 */
public interface Slot extends Ranged
{
   // Leave empty
}
