/*
 * Pairs a clause's integer index with the record filter that it applies.
 */
package com.briravio.portal.filter2;

public interface Clause {
	public int getIndex();

	public RecordFilter getFilter();
}
