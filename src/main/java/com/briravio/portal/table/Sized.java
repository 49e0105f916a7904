/*
 * A tagged collection that can report its size and iterate its TreeMeta values.
 */
package com.briravio.portal.table;

import com.briravio.portal.core2.Tag;

public interface Sized extends Tag {

  int size();
  ValueIterator iterator();
}
