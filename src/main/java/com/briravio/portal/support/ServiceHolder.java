/*
 * Holds the Broker given at construction and returns it from getService.
 */
package com.briravio.portal.support;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.b.b.structure.Tree;

public class ServiceHolder {

	protected Broker service;

	private final Tree config = null;

	public ServiceHolder(Broker service) {

		this.service = null;
		this.service = service;
	}

	public Broker getService() {
		return this.service;
	}
}
