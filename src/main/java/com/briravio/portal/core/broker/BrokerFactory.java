/*
 * Builds a client broker for a target and model from a query tree and a key provider.
 */
package com.briravio.portal.core.broker;

import com.briravio.portal.b.b.structure.Tree;

public interface BrokerFactory {

	public ClientBroker create(String target, String model, String interchangeModel, Tree query, KeyProvider keyProvider);
}
