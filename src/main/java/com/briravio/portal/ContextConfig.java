/*
 * Empty marker type that GeoPortalContext receives and only stores.
 */
package com.briravio.portal;

public interface ContextConfig {
}
