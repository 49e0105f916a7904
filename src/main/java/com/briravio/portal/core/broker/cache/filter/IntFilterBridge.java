/*
 * Adapts the owning FilteredBroker's id filter to the structure Filter interface used to prune its
 * schema.
 */
package com.briravio.portal.core.broker.cache.filter;

import com.briravio.portal.b.b.structure.Filter;

/*
 * Passes structure ids to the owner's filter.
 */
final class IntFilterBridge implements Filter {

	final FilteredBroker owner;

	IntFilterBridge(FilteredBroker owner) {
		this.owner = owner;
	}

	@Override
	public boolean accepts(final int id) {
		return this.owner.filter.acceptsId(id);
	}
}
