package com.briravio.poi;

import com.briravio.portal.b.b.structure.Filter;
import com.briravio.portal.b.b.structure.Tree;

/**
 * Accepts a category if it is a child of one of the top categories, or if no
 * top categories are set.
 */
class TopCategoryFilter implements Filter {

	private Tree provider;

	TopCategoryFilter(Tree provider) {
		super();
		this.provider = provider;
	}

	@Override
	public boolean accepts(int categoryId) {
		boolean res = false;
		// With ids set, only children of one of them are accepted; none set accepts all.
		if (PoiManager.topCatIds != null) {
			for (int i = 0; i < PoiManager.topCatIds.length; i++) {
				if (provider.isChild(PoiManager.topCatIds[i], categoryId)) {
					return true;
				}
			}
			return res;
		}
		return true;
	}

}
