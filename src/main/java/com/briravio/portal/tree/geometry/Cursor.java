package com.briravio.portal.tree.geometry;

/**
 * Ranged element with no members of its own.
 */
public interface Cursor extends Ranged
{
   // Leave empty
}
