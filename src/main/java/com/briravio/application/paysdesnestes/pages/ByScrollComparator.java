/*
 * Orders poi items by ascending scroll position and places items whose position is -1 after all
 * positioned ones; the untyped Comparator call casts its arguments to PoiItem and delegates.
 */
package com.briravio.application.paysdesnestes.pages;

import java.util.Comparator;

/**
 * Comparator sorting poi items by scroll position, items without position last
 *
 */
class ByScrollComparator implements Comparator {
	
	final PoiListBuilder list;
	
	ByScrollComparator(PoiListBuilder list) {
		this.list = list;
	}
	
	public int compareByScroll(PoiItem p1, PoiItem p2) {
		int result = 0;
		if (p1.scrollPosition==p2.scrollPosition) {
			result = 0;
		} else {
			// Example: p1 at -1 and p2 at 5 yields 1, so the unpositioned item sorts after the
			// positioned one.
			if (p1.scrollPosition==-1) {
				result = 1;
			} else {
				if (p2.scrollPosition==-1) {
					result = -1;
				} else {
					result = p1.scrollPosition<p2.scrollPosition?-1:1;
				}
			}
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	
	public int compare(Object arg0, Object arg1) {
		return compareByScroll((PoiItem)arg0, (PoiItem)arg1); 
	}
}
