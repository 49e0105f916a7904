/*
 * One table entry: a row together with the integer index it sits at.
 */
package com.briravio.portal.table;

public interface Cell {
  Row getRow();
  int getIndex();
}
