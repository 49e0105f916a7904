/*
 * Takes record matchers and switches int filters on or off; shares one bitmap filter and one range
 * filter as constants.
 */
package com.briravio.portal.filter2;

public interface Filters {
	public static IntBitmapFilter BITMAP_FILTER = new IntBitmapFilter();
	public static IntRangeFilter RANGE_FILTER = new IntRangeFilter();

	public void addMatcher(RecordMatcher matcher);

	public void setFilter(IntFilter filter, boolean state);
}
