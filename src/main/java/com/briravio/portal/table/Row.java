/*
 * Ordered sequence of TreeMeta values, readable by position and writable through its sink.
 */
package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

public interface Row {

  int size();
  TreeMeta get(int e);
  RowSink asSink();
}
