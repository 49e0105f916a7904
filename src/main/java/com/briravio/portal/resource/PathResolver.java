package com.briravio.portal.resource;

/**
 * An object that is able to map a virtual path to a physical or URL path.
 * 
 */
public interface PathResolver extends StreamSource {
	/**
	 * Resolves a virtual path to a physical or URL path.
	 * 
	 * @param path
	 *            the virtual path to resolve.
	 * @param isURLAsked
	 *            if true return a URL path, otherwise return a physical path.
	 * @return the physical or URL path.
	 */
	public String resolve(String path, boolean isURLAsked);
}
