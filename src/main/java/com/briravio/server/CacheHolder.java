package com.briravio.server;

import javax.servlet.http.HttpSession;

/**
 * Holds one store shared by every request.
 */
public class CacheHolder {

    private HttpSession store = new MapCacheStore();

    /**
     * Returns the shared store, whatever the identifier.
     */
    public HttpSession getStore(final String usage) {
        // The argument is ignored; every caller gets the same instance.
        return store;
    }
}
