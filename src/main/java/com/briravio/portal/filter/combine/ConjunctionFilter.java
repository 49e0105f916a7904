/*
 * Combines two record matchers into one that accepts a record only when each non-null matcher
 * accepts it; with both null, every record matches.
 */
package com.briravio.portal.filter.combine;

import com.briravio.portal.filter2.RecordMatcher;
import com.briravio.portal.tree.TreeMeta;

/**
 * Conjunction of matchers
*/

public class ConjunctionFilter implements RecordMatcher {
  private RecordMatcher first = null;
  private RecordMatcher second = null;

  public ConjunctionFilter(RecordMatcher a, RecordMatcher b) {
    first = a;
    second = b;
  }

  @Override
  public boolean matches(TreeMeta meta) {
    if (first == null && second == null) return true;
    // Short-circuits: second is not consulted once first rejects the record.
    if (first != null && second != null) return (first.matches(meta) && second.matches(meta));
    return first != null ? first.matches(meta) : second.matches(meta);
  }
}
