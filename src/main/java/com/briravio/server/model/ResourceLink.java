package com.briravio.server.model;

/**
 * A slide is an html page and a text.
 */
public final class ResourceLink {
	/**
	 * Page shown in viewer
	 */
	public String url;

	/**
	 * Text used in index.
	 */
	public String title;

}
