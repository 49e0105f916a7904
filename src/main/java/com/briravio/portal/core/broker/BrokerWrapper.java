/*
 * Turns any catalog into a client broker: each of the four catalog methods forwards unchanged to
 * the wrapped catalog, with its result and exceptions.
 */
package com.briravio.portal.core.broker;

import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.table.Table;
import com.briravio.portal.tree.TreeMeta;

/**
 * Client broker answering from a catalog; the facet and key provider are only kept.
 */
public class BrokerWrapper implements ClientBroker {

    private Catalog catalog = null;
    private Facet facet = null;
    private KeyProvider keyProvider = null;

    /**
     * No argument is checked; a null catalog fails only when a method is first called, with a
     * NullPointerException.
     */
    public BrokerWrapper(Catalog catalog, Facet facet, KeyProvider keyProvider) {
        this.catalog = catalog;
        this.facet = facet;
        this.keyProvider = keyProvider;
    }

    @Override
    public Tree getSchema() {
        return this.catalog.getSchema();
    }

    @Override
    public TreeMeta getPage(String key) throws BrokerException {
        // A BrokerException from the catalog passes through as is.
        return this.catalog.getPage(key);
    }

    @Override
    public Table query(FilterSpec request) throws BrokerException {
        return this.catalog.query(request);
    }

    @Override
    public com.briravio.portal.tree.Tree getRef(String key) throws BrokerException {
        return this.catalog.getRef(key);
    }


}
