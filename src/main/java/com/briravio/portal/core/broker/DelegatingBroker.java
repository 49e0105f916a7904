/*
 * Abstract base for brokers that pass each catalog call straight to one delegate broker, so
 * subclasses override only the calls they change.
 */
package com.briravio.portal.core.broker;

import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;

/**
 * Broker that forwards every call to a delegate broker.
 */
public abstract class DelegatingBroker implements Broker {

	private Broker delegate = null;

	/**
	 * The delegate is not checked; a null one fails with a NullPointerException on the first
	 * forwarded call.
	 */
	public DelegatingBroker(Broker delegate){
		this.delegate = delegate;
	}
	@Override
	public Tree getSchema()  {
		return this.delegate.getSchema();
	}

	@Override
	public TreeMeta getPage(String name) throws BrokerException {
		return this.delegate.getPage(name);
	}

	@Override
	public Table query(FilterSpec request) throws BrokerException {
		return this.delegate.query(request);
	}

	@Override
	public com.briravio.portal.tree.Tree getRef(String key) throws BrokerException {
		return this.delegate.getRef(key);
	}
}
