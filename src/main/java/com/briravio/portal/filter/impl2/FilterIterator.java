/*
 * Adapts an Enumeration of FilterChain objects to a ClauseIterator, wrapping each chain in a
 * FilterNodeItem as it is taken.
 */
package com.briravio.portal.filter.impl2;

import com.briravio.portal.filter2.Clause;
import com.briravio.portal.filter2.ClauseIterator;
import com.briravio.portal.filter2.FilterChain;

import java.util.Enumeration;

class FilterIterator implements ClauseIterator {
  Enumeration source = null;

  FilterIterator(Enumeration source) {
    this.source = source;
  }
  @Override
  public Clause currentClause() {
    // Each call advances the enumeration, so calling currentClause twice skips a chain; next
    // simply delegates here.
    FilterChain item = (FilterChain)source.nextElement();
    return new FilterNodeItem(item);
  }
  @Override
  public boolean hasNext() {return source.hasMoreElements();}
  @Override
  public Object next() {return currentClause();}
  @Override
  public void remove() {}
}
