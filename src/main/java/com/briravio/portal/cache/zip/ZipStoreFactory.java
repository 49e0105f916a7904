package com.briravio.portal.cache.zip;

import com.briravio.portal.cache.CacheFactory;
import com.briravio.portal.cache.DirectoryStore;
import com.briravio.portal.core.broker.ClientBroker;
import com.briravio.portal.core.broker.KeyProvider;
import com.briravio.portal.b.b.structure.Tree;

/**
 * Factory for page stores packaged in zip archives; the packaged twin of {@link CacheFactory},
 * building the same path.
 */
public class ZipStoreFactory extends CacheFactory {

    /**
     * Tells whether the path holds packaged pages (an h.cam or h.jar archive).
     */
    public static boolean isPackaged(String path) {
        return ZipPageStore.isPackaged(path);
    }

    /**
     * Creates a client broker over the archive found at the built path.
     *
     * @param name      last segment of the store path, may be null.
     * @param root      root directory of the store path.
     * @param storePath directory of the broker's store.
     * @param shape     structure schema, may be null.
     * @param spec      key provider whose key becomes a segment of the path, may be null.
     * @return client broker for the specification.
     */
    @Override
    public ClientBroker create(String name, String root, String storePath,
                               Tree shape, KeyProvider spec) {
        // The archive is looked for at the built path; storePath only gets its directory made.
        return new ScopedZipStore(buildPath(name, root, spec), storePath, shape);
    }

    /**
     * Zip page store whose store directory is created if missing; the twin of ScopedCache.
     */
    static class ScopedZipStore extends ZipPageStore implements ClientBroker {
        ScopedZipStore(String base, String cache, Tree shape) {
            // The superclass constructor opens the archive and loads its pages before the store
            // directory is made.
            super(base, shape);
            // The object is not kept; it is built only to make the directory.
            new DirectoryStore(cache);
        }
    }
}
