/*
 * Record matcher accepting a page header only when the owner's filter accepts its key as a name.
 */
package com.briravio.portal.core.broker.cache.filter;

import com.briravio.portal.filter2.RecordMatcher;
import com.briravio.portal.tree.TreeMeta;

final class NameFilterBridge implements RecordMatcher {

	final FilteredBroker owner;

	NameFilterBridge(FilteredBroker owner) {
		this.owner = owner;
	}

	@Override
	public boolean matches(TreeMeta meta) {
		return this.owner.filter.acceptsName(meta.getKey());
	}
}
