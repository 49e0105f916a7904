package com.briravio.portal.cache;

import com.briravio.portal.core.broker.BrokerFactory;
import com.briravio.portal.core.broker.ClientBroker;
import com.briravio.portal.core.broker.KeyProvider;
import com.briravio.portal.b.b.structure.Tree;

import java.io.File;

/**
 * Factory for cache implementations.
 */
public class CacheFactory implements BrokerFactory {
    /**
     * Creates a client broker.
     *
     * @param name      last segment of the cache path, may be null.
     * @param root      root directory of the cache path.
     * @param storePath directory of the broker's store.
     * @param shape     structure schema, may be null.
     * @param spec      key provider whose key becomes a segment of the path, may be null.
     * @return client broker for the specification.
     */
    @Override
    public ClientBroker create(String name, String root, String storePath,
                               Tree shape, KeyProvider spec) {
        // The built path becomes the page cache base, while storePath is only used for the
        // directory store.
        return new ScopedCache(buildPath(name, root, spec), storePath, shape, spec);
    }

    /**
     * Builds the cache path from the root, the key of the provider and the name.
     *
     * @param name last segment of the cache path, may be null.
     * @param root root directory of the cache path.
     * @param spec key provider whose key becomes a segment of the path, may be null.
     * @return cache path from parameters.
     */
    protected String buildPath(String name, String root, KeyProvider spec) {
        // Null spec or null name drops that segment and its separator, so with root "/c", key "k"
        // and name "n" the path is "/c/k/n", and with both null it is just "/c".
        String result = root
                + (spec != null ? File.separator
                + spec.getKey() : "")
                + (name != null ? File.separator + name
                : "");
        return result;
    }
}
