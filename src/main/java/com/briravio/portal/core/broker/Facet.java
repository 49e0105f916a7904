package com.briravio.portal.core.broker;

/**
 * Marker interface combined into {@link Broker}.
 */
public interface Facet {
}
