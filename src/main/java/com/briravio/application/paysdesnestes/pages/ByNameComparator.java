/*
 * Orders poi items alphabetically by name, using String.compareTo so the order is case-sensitive,
 * and casts the untyped Comparator arguments to PoiItem.
 */
package com.briravio.application.paysdesnestes.pages;

import java.util.Comparator;

/**
 * Comparator sorting poi items by name
 *
 */
class ByNameComparator implements Comparator {

	final PoiListBuilder list;
	
	ByNameComparator(PoiListBuilder list) {
		this.list = list;
	}
	
	public int compareByName(PoiItem p1, PoiItem p2) {
		return p1.name.compareTo(p2.name);
	}
	
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	
	public int compare(Object arg0, Object arg1) {
		// Throws ClassCastException if either element is not a PoiItem.
		return compareByName((PoiItem)arg0, (PoiItem)arg1); 
	}
}
