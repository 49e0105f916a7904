/*
 * Page cache that sets up and loads its pages under base through the PageCache constructor, then
 * creates a DirectoryStore whose directory is made if missing.
 */
package com.briravio.portal.cache;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.Facet;
import com.briravio.portal.b.b.structure.Tree;

/**
 * Page cache that also keeps a directory store.
 */
public class DirectoryCache extends PageCache implements Broker {
    Facet store;

    public DirectoryCache(String base, String cache, Tree shape) {
        super(base, shape);
        this.store = new DirectoryStore(cache);
    }
}
