package com.briravio.portal.table.impl;

import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.table.Cell;
import com.briravio.portal.table.EntryIterator;

/**
 * Iterates over the entries for all descriptors of the
 * specified table, including indexes that have no row.
 */

class TableEntryIterator implements EntryIterator {
  /**
   * Visits one cell per descriptor, including those with no row yet.
   */
  final IndexedTable table;
  int index;

  TableEntryIterator(IndexedTable table) {
    this.table = table;
    index = 0;
  }

  @Override
  public Cell nextEntry() {
    Structure desc = table.descriptors[index++];
    IndexEntry entry = (IndexEntry) table.cache.b(desc.size());
    // Absent rows get a placeholder cell with a null row, which is not stored in the table.
    return entry == null ? new IndexEntry(desc.size(),null) : entry;
  }

  @Override
  public boolean hasNext() {return index < table.descriptors.length;}

  @Override
  public Object next() {return nextEntry();}

  @Override
  public void remove() {}
}
