/*
 * Builds an id filter from a page tree. It keeps a set of accepted names, made of the page title
 * plus each item label in every ring, and a second set of numeric keys, made of the page depth
 * plus each item's catalog weight. acceptsName and acceptsId answer queries against these two
 * sets.
 */
package com.briravio.page;

import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.cache.filter.IntFilter;
import com.briravio.portal.tree.NodeList;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeMeta;

import java.util.HashMap;
import java.util.Map;

final class PoiIndex implements IntFilter {

	private Map idMap = new HashMap();
	private a.a_2 idSet = new a.a_2();

	public PoiIndex(Tree page, Catalog categoryCatalog) {

		// The page itself is always accepted, with its depth as its numeric key.
		idMap.put( page.getTitle(), "" );
		idSet.a( page.getDepth(), "" );

		final int rings = page.getCount();

		for (int i = 0; i < rings; ++i) {

			final NodeList list = page.getNodes(i);

			for (int j = 0, n = list.getCount(); j < n; ++j) {

				String id = list.getItem(j).getLabel();

				try {

					// A label for which the catalog throws BrokerException is skipped completely
					// and goes into neither set.
					TreeMeta category = categoryCatalog.getPage(id);

					idMap.put( id, "" );

					idSet.a( category.getWeight(), "" );

				} catch (BrokerException e) {}
			}
		}

	}

	@Override
	public boolean acceptsId(int row) {
		return idSet.a(row);
	}

	@Override
	public boolean acceptsName(String label) {
		return idMap.containsKey(label);
	}

}
