/*
 * Something that exposes a label, which NodeIterator returns for each item.
 */
package com.briravio.portal.tree;

/**
 * Named.
 * <p/>
 *
 */
public interface Named
{
   String getLabel();
}
