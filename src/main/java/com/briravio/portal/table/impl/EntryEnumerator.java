/*
 * Adapts the Enumeration from a table's elements() to an EntryIterator, casting each element to
 * Cell; next delegates to nextEntry, and remove does nothing.
 */
package com.briravio.portal.table.impl;

import com.briravio.portal.table.Cell;
import com.briravio.portal.table.EntryIterator;

import java.util.Enumeration;

class EntryEnumerator implements EntryIterator {
  Enumeration source;

  EntryEnumerator(a.a_2 table) {
    source = table.elements();
  }

  @Override
  public Cell nextEntry() { return (Cell)source.nextElement(); }

  @Override
  public boolean hasNext() { return source.hasMoreElements(); }

  @Override
  public Object next() { return nextEntry(); }

  @Override
  public void remove() {}
}
