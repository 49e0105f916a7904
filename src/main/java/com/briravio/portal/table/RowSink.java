/*
 * Receives TreeMeta values one at a time, reporting whether each was accepted.
 */
package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

public interface RowSink {
  boolean accept(TreeMeta meta);
}
