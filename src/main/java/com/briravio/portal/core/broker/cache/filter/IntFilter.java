package com.briravio.portal.core.broker.cache.filter;

/**
 * Filter on integer ids as well as on names.
 */
public interface IntFilter extends StringFilter {

    /**
     * Decides whether a structure with this id stays visible.
     */
    public boolean acceptsId(int id);
}
