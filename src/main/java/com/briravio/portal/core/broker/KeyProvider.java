package com.briravio.portal.core.broker;

/**
 * A key source handed to a broker factory.
 */
public interface KeyProvider {

    /**
     * Returns the key this provider carries.
     */
    String getKey();

}
