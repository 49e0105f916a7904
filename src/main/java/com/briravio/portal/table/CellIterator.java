package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

/**
 * Flattens the rows of an entry iterator into one stream of values, skipping empty rows.
 */
public class CellIterator implements ValueIterator {
  Row row = null;
  /**
   * -1 means no row has been fetched yet.
   */
  int position = -1;
  EntryIterator rows = null;

  public CellIterator(EntryIterator rows) {
    this.rows = rows;
  }

  private void advanceRow() {
    if (rows.hasNext()) {
      row = rows.nextEntry().getRow();
      position = 0;
    }
  }

  @Override
  public TreeMeta nextValue() {
    TreeMeta m = null;
    if (position == -1) advanceRow();
    if (position != -1) {
      if (position < row.size()) m = row.get(position++);
      else {
        if (rows.hasNext()) {
          row = rows.nextEntry().getRow();
          if (row.size() > 0) {
            position = 1;  // already got 0
            m = row.get(0);
          }
        }
      }
    }
    // Returns null when no value remains.
    return m;
  }

  @Override
  public boolean hasNext() {
    boolean y = false;
    if (position == -1) advanceRow();
    if (position != -1) {
      if (position < row.size()) y = true;
      else {
        // Skips over empty rows until one with values is found or the rows run out.
        while (rows.hasNext()) {
          row = rows.nextEntry().getRow();
          position = 0;
          if (row.size() > 0) {
            y = true;
            break;
          }
        }
      }
    }
    return y;
  }

  @Override
  public Object next() {return nextValue();}

  @Override
  public void remove() {}
}
