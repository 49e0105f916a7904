package com.briravio.portal.tree.geometry;

/**
 * Translation vector.
 * <p/>
 *
 */
public interface Translator extends Mover
{
   // Leave empty
}
