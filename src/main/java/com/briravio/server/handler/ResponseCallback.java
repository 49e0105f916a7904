package com.briravio.server.handler;

/**
 * Interface to a handler able to display content.
 * Called when the content is loaded.
 */
public interface ResponseCallback {
	/**
	 * Receives the whole response body as one string.
	 */
	void onContent(String content);
	
}
