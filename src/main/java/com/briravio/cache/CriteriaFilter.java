/*
 * Filters names by checking them against a set built from a list of items. PageLoader.load hands
 * it to a SourceFactory as the optional name filter.
 */
package com.briravio.cache;

import com.briravio.portal.core.broker.cache.filter.StringFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class CriteriaFilter implements StringFilter {
  final PageLoader owner;

  Set names;

  /**
   * A null list leaves the set empty, so every name is rejected.
   */
  public CriteriaFilter(PageLoader owner, List items) {
    this.owner = owner;
    names = new HashSet();
    if (items != null) {
      for (Iterator it = items.iterator(); it.hasNext(); ) {
        names.add(it.next());
      }
    }
  }

  /**
   * For "x-y-z" the looked-up key is "y-z". With no dash, indexOf gives -1, so the whole name is
   * looked up.
   */
  @Override
  public boolean acceptsName(String name) {
    // Only the part after the first dash is compared
    return names.contains(name.substring(name.indexOf("-") + 1));
  }
}
