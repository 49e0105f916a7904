package com.briravio.server;

import java.util.HashMap;
import java.util.Map;

import javax.a.a.d;

/**
 * A store backed by a HashMap.
 */
public class MapCacheStore implements d {

    /**
     * Per-store map, never shared between instances.
     */
    private Map entries;

    public MapCacheStore() {
        this.entries = new HashMap();
    }
}
