package com.briravio.server.model;

/**
 * An item points to a slide and shows title in a list.
 */
public final class ItemLink {
	/**
	 * Identifier for file.
	 */
	public String target;

	/**
	 * Text used in index.
	 */
	public String label;

}
