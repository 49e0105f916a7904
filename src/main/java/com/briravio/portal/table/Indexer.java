package com.briravio.portal.table;

/**
 * Creates a row in an indexed table.
 * Indexer returns null if the specified position is disabled.
*/

public interface Indexer extends Loader{

  /**
   * Returns a new row for i, or null when position i is disabled.
   */
  Row getRow(int i);
}
