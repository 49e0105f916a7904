/*
 * Exposes one FilterChain as a clause: its index comes from the chain, and the chain serves as the
 * clause's filter only when it has conditions, otherwise null.
 */
package com.briravio.portal.filter.impl2;

import com.briravio.portal.filter2.Clause;
import com.briravio.portal.filter2.FilterChain;
import com.briravio.portal.filter2.RecordFilter;

class FilterNodeItem implements Clause {
  FilterChain item = null;
  FilterNodeItem(FilterChain item) { this.item = item; }

  @Override
  public int getIndex() {return item.getIndex();}

  @Override
  public RecordFilter getFilter() {return item.hasConditions() ? item : null;}
}
