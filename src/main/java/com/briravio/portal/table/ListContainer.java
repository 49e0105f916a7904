package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

/**
  * A general container that is actually an ordered
  * list of values. There is not weight information
  * in the contents.
 */

public class ListContainer extends BaseCollection {
  /**
   * Values stay in insertion order.
   */
  protected java.util.List values = new java.util.LinkedList();

  @Override
  public int size() { return values.size(); }

  /**
   * Duplicates and nulls are kept as given.
   */
  public void add(TreeMeta meta) { values.add(meta); }

  @Override
  public ValueIterator iterator() {
    return new ListValueIterator(this);
  }
}
