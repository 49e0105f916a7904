/*
 * Supplies what a filtering pass reads: columns, selection table, filters, limit, clauses and row
 * and record matchers.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.table.Table;

public interface FilterSpec {
	public Structure[] getColumns();

	public Table getSelection();

	public Filters getFilters();

	public int getLimit();

	public ClauseIterator getClauses();

	public MatcherGroup getRowMatcher();

	public RecordMatcher getRecordMatcher();

}
