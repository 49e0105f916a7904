/*
 * Holds the defaultCount constant, taken from IdCounter.nextId(), which PoiManager passes to the
 * category filter.
 */
package com.briravio.poi;

import com.briravio.portal.ids.IdCounter;

public interface PoiLimits {
	static final int defaultCount = IdCounter.nextId();

}
