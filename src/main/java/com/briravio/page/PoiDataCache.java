/*
 * A FilteredBroker over the category catalog whose filter is a PoiIndex built from the given page,
 * so the filter is based on that page's title and item labels and their weights.
 */
package com.briravio.page;

import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.cache.filter.FilteredBroker;
import com.briravio.portal.tree.Tree;

public class PoiDataCache extends FilteredBroker {

	public PoiDataCache(Tree page, Catalog categoryCatalog) {
		super(categoryCatalog, new PoiIndex(page, categoryCatalog) );
	}
}
