/*
 * Directory cache that keeps the key provider it was built with; CacheFactory passes the same
 * provider whose key already forms a segment of base.
 */
package com.briravio.portal.cache;

import com.briravio.portal.core.broker.ClientBroker;
import com.briravio.portal.core.broker.KeyProvider;
import com.briravio.portal.b.b.structure.Tree;

/**
 * Directory cache bound to a key provider.
 */
public class ScopedCache extends DirectoryCache implements ClientBroker {
    private KeyProvider filter;

    public ScopedCache(String base, String cache, Tree shape,
                       KeyProvider spec) {
        super(base, cache, shape);
        // The provider may be null, as CacheFactory allows.
        this.filter = spec;
    }
}
