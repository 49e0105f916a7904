package com.briravio.portal.core.broker.cache.filter;

/**
 * Filter on names.
 */
public interface StringFilter  {

    /**
     * Decides whether a page or reference with this key stays visible.
     */
    public boolean acceptsName(String key);
}
