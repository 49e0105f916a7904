/*
 * A sized collection organised into rows addressed by integer index.
 */
package com.briravio.portal.table;

public interface Table extends Sized {

  Row getRow2(int index);

  Indexer asIndexer();

  EntryIterator entries();

  EntryIterator indexedEntries();
}
