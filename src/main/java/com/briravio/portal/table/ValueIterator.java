/*
 * Iterator whose nextValue returns the next element typed as TreeMeta.
 */
package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

import java.util.Iterator;

public interface ValueIterator extends Iterator {
  TreeMeta nextValue();
}
