/*
 * Lets PageList decide per page, given its broker, whether to keep it.
 */
package com.briravio.m.pages;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.tree.Tree;

public interface PageFilter {
	public boolean accept(Tree page, Broker b);
}
