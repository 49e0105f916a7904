/*
 * Supplies the loading and counting logic for tables whose rows are reached by an integer index.
 * load copies values into rows, using the row getRow2 finds and creating one through getRow when
 * none exists; size sums the lengths of every row reached by entries().
 */
package com.briravio.portal.table;

import com.briravio.portal.tree.TreeMeta;

public abstract class AbstractTable extends BaseCollection
  implements Table, Indexer {

  private void mergeFrom(Table t) {
    EntryIterator it = t.entries();
    while (it.hasNext()) {
      Cell entry = it.nextEntry();
      Row row = getRow2(entry.getIndex());
      if (row == null) row = getRow(entry.getIndex());
      RowSink sink = row.asSink();
      Row from = entry.getRow();
      for (int i = 0; i < from.size(); i++) sink.accept(from.get(i));
    }
  }

  @Override
  public int size() {
    int count = 0;
    EntryIterator it = entries();
    while (it.hasNext()) {
      Cell entry = it.nextEntry();
      count += entry.getRow().size();
    }
    return count;
  }

  @Override
  public void load(Sized s) {
    if (s instanceof Table) mergeFrom((Table)s);
    else {
      ValueIterator it = s.iterator();
      while (it.hasNext()) {
        TreeMeta meta = it.nextValue();
        // A plain collection carries no index, so each value's weight picks its row; two values
        // with weight 4 land in the same row.
        int index = meta.getWeight();
        Row row = getRow2(index);
        if (row == null) row = asIndexer().getRow(index);
        row.asSink().accept(meta);
      }
    }
  }

  @Override
  public Indexer asIndexer() {return this;}
}
