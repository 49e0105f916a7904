package com.briravio.portal.core.broker;

/**
 * A catalog that is also a facet.
 */
public interface Broker extends Catalog, Facet {
}
