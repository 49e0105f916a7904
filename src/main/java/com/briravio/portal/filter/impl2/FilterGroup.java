/*
 * Holds the column descriptors for a filter spec and builds per-column filter chains from them.
 * setFilter creates a FilterChain for each descriptor whose size the IntFilter accepts, keyed by
 * that size, and getClauses wraps the stored chains as clauses through FilterIterator. The group
 * serves as its own Filters view, and getSelection returns a new IndexedTable over the same
 * descriptors.
 */
package com.briravio.portal.filter.impl2;

import com.briravio.portal.filter2.ClauseIterator;
import com.briravio.portal.filter2.FilterChain;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.Filters;
import com.briravio.portal.filter2.IntFilter;
import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.filter2.RecordFilter;
import com.briravio.portal.filter2.RecordMatcher;
import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.table.Table;
import com.briravio.portal.table.impl.IndexedTable;

public class FilterGroup implements FilterSpec, Filters {

  private MatcherGroup owner = null;
  private RecordFilter sink = null;
  private RecordMatcher filter = null;
  private a.a_2 entries = new a.a_2();
  private final Structure[] items;

  public FilterGroup(Structure[] desc) {
    items = desc;
  }

  @Override
  public void addMatcher(RecordMatcher m) {
    filter = m;
  }

  // Adds a chain for every column index the filter accepts.
  @Override
  public void setFilter(IntFilter f, boolean reset) {
    if (reset) entries.b();
    // A descriptor's size serves as its column index, so a filter accepting 3 adds a chain only
    // for descriptors whose size is 3.
    for (int i = 0; i < items.length; i++)
      if (f.accepts2(items[i].size()))
        entries.a(items[i].size(), new FilterChain(items[i],sink));
  }

  @Override
  public Structure[] getColumns() {return items;}

  @Override
  public ClauseIterator getClauses() {return new FilterIterator(entries.elements());}

  @Override
  public MatcherGroup getRowMatcher() {return owner;}

  @Override
  public RecordMatcher getRecordMatcher() {return filter;}

  @Override
  public int getLimit() {return entries.size();}

  @Override
   public Table getSelection() {return new IndexedTable(items);}

  @Override
  public Filters getFilters() {return this;}
}
