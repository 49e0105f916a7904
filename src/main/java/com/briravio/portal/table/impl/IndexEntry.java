/*
 * Pairs an integer index with the VectorRow stored there, serving as a serializable Cell; the row
 * may be null for an index without one.
 */
package com.briravio.portal.table.impl;

import com.briravio.portal.table.Cell;
import com.briravio.portal.table.Row;

import java.io.Serializable;

  class IndexEntry implements Cell, Serializable {
    VectorRow row = null;
    int index;

    IndexEntry(int index, VectorRow row) {
      this.row = row;
      this.index = index;
    }

    @Override
    public Row getRow() { return row; }

    @Override
    public int getIndex() { return index; }
  }
