package com.briravio.portal.core.broker;

import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;

/**
 * Metadata-based access to data pages.
 */
public interface Catalog {
    /**
     * Returns the schema tree.
     */
	Tree getSchema();
    /**
     * Returns the header of a page.
     */
	TreeMeta getPage(String key) throws BrokerException;
    /**
     * Runs a query.
     */
	Table query(FilterSpec request) throws BrokerException;
    /**
     * Returns the reference page for a key.
     */
	com.briravio.portal.tree.Tree getRef(String key) throws BrokerException;
}
