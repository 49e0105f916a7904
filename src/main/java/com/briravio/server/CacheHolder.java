package com.briravio.server;

import javax.a.a.d;

/**
 * Holds one store shared by every request.
 */
public class CacheHolder {

    private d store = new MapCacheStore();

    /**
     * Returns the shared store, whatever the identifier.
     */
    public d getStore(final String usage) {
        // The argument is ignored; every caller gets the same instance.
        return store;
    }
}
