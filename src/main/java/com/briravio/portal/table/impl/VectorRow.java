/*
 * A row backed by a Vector that also acts as its own sink: accept appends each value and always
 * returns true, so rows never refuse input.
 */
package com.briravio.portal.table.impl;

import com.briravio.portal.table.Row;
import com.briravio.portal.table.RowSink;
import com.briravio.portal.tree.TreeMeta;

import java.io.Serializable;
import java.util.Vector;

class VectorRow implements Row, RowSink, Serializable {
  Vector values = new Vector();

  @Override
  public int size() {return values.size();}

  @Override
  public TreeMeta get(int e) {return (TreeMeta)values.get(e);}

  @Override
  public boolean accept(TreeMeta m) {values.add(m); return true;}

  @Override
  public RowSink asSink() { return this; }

}
