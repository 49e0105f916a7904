package com.briravio.portal.table.impl;

import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.table.AbstractTable;
import com.briravio.portal.table.CellIterator;
import com.briravio.portal.table.EntryIterator;
import com.briravio.portal.table.Row;
import com.briravio.portal.table.ValueIterator;

import java.io.Serializable;

/**
 * Table of rows. Implementation base on entry elements
 * in a hashtable with identity == primary index.
 * The constructor takes an array with descriptors for the
 * active row elements; rows are only created for those indexes.
 * An index always points to a vector (row).
 */

public class IndexedTable extends AbstractTable implements Serializable {

  final Structure[] descriptors;

  a.a_2 cache = new a.a_2();

  public IndexedTable(Structure[] columns) {
    descriptors = columns;
  }

  /**
   * A row index is enabled only when some descriptor's size() equals it, so lookup is linear in
   * the descriptor count.
   */
  private boolean hasDescriptor(int i) {
    boolean result = false;
    for (int n = 0; n < descriptors.length; n++)
      if (descriptors[n].size() == i) {
        result = true;
        break;
      }
    return result;
  }

  @Override
  public Row getRow2(int x) {
    IndexEntry entry = (IndexEntry)cache.b(x);
    return entry == null ? null : entry.getRow();
  }

  /**
   * Creates a new empty row each time and replaces any row already stored under x; returns null
   * for an index without a descriptor.
   */
  @Override
  public Row getRow(int x) {
    VectorRow result = null;
    if (hasDescriptor(x)) {
      result = new VectorRow();
      cache.a(x, new IndexEntry(x, result));
    }
   return result;
  }

  @Override
  public ValueIterator iterator() {
    // Iterates only rows actually created, in the order the cache enumerates them.
    return new CellIterator(new EntryEnumerator(cache));
  }

  @Override
  public EntryIterator entries() {return new EntryEnumerator(cache);}

  /**
   * Unlike entries(), yields one cell per descriptor, in descriptor order.
   */
  @Override
  public EntryIterator indexedEntries() {return new TableEntryIterator(this);}

}
