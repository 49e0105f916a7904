/*
 * Ranged geometry whose parts are read as frames by index.
 */
package com.briravio.portal.tree.geometry;

/**
 * Spanned.
 * <p/>
 *
 */
public interface Spanned extends Ranged
{
   Frame getLineString(int i);
}
