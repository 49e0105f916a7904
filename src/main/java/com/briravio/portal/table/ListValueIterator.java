/*
 * Walks the values of a ListContainer in list order through an iterator over its backing list,
 * casting each to TreeMeta; remove deletes from that same list.
 */
package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

import java.util.Iterator;

class ListValueIterator implements ValueIterator {
  final ListContainer owner;
  private Iterator delegate = null;

  ListValueIterator(ListContainer container) {
    owner = container;
    delegate = container.values.listIterator();
  }

  @Override
  public TreeMeta nextValue() { return (TreeMeta)delegate.next(); }

  @Override
  public boolean hasNext() { return delegate.hasNext(); }

  @Override
  public Object next() { return delegate.next(); }

  @Override
  public void remove() { delegate.remove(); }
}
