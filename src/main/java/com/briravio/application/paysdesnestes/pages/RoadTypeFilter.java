/*
 * Accepts a node only when the first left id of the schema structure at the node's depth is
 * neither 90 nor 40.
 */
package com.briravio.application.paysdesnestes.pages;

import com.briravio.m.pages.PageFilter;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.tree.Tree;

class RoadTypeFilter implements PageFilter {

	@Override
	public boolean accept(Tree node, Broker broker) {
		int[] types = broker.getSchema().getStructure(node.getDepth()).leftIds();
		return types[0] != 90 && types[0] != 40;
	}
}
