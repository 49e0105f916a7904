/*
 * Extends StreamSource with lookup of an IconEntry by key.
 */
package com.briravio.portal.resource;

public interface IconCatalog extends StreamSource {
	public IconEntry getIcon(String key);
}
