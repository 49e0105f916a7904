/*
 * Limits a wrapped catalog to what the filter accepts: the schema is pruned by id once, page and
 * reference lookups are checked by name, and each query carries an added name matcher during the
 * inner call.
 */
package com.briravio.portal.core.broker.cache.filter;

import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.filter2.Filters;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.RecordMatcher;
import com.briravio.portal.filter.combine.ConjunctionFilter;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.portal.ids.IdCounter;

/**
 * Catalog view that hides what the {@link IntFilter} rejects.
 */
public class FilteredBroker implements Catalog {

	protected Catalog inner;
	protected IntFilter filter;
	protected Tree schema;

	public FilteredBroker(Catalog inner, IntFilter filter) {
		this.inner = inner;
		this.filter = filter;
		// The id bridge reads this.filter, so the filter must be assigned before this line.
		this.schema = StructureLoader.instance().filter(inner.getSchema(), new IntFilterBridge(this), IdCounter.nextId());
	}

	@Override
	public Tree getSchema() {
		return this.schema;
	}

	@Override
	public TreeMeta getPage(String path) throws BrokerException {
		if (!this.filter.acceptsName(path)) {
			throw new BrokerException(2);
		}
		return this.inner.getPage(path);
	}

	@Override
	public Table query(FilterSpec request) throws BrokerException {
		Filters filters = request.getFilters();
		if (filters == null) {
			// With no Filters holder the name matcher cannot be attached, so the query is refused
			// with code 4.
			throw new BrokerException(4);
		}
		RecordMatcher prev = request.getRecordMatcher();
		NameFilterBridge next = new NameFilterBridge(this);
		// If a matcher is already set, a record must pass both it and the name check.
		filters.addMatcher(prev != null ? new ConjunctionFilter(next, prev) : next);
		Table answer = this.inner.query(request);
		filters.addMatcher(prev);
		return answer;
	}

	@Override
	public com.briravio.portal.tree.Tree getRef(String path) throws BrokerException {
		if (!this.filter.acceptsName(path)) {
			throw new BrokerException(2);
		}
		return this.inner.getRef(path);
	}


}
