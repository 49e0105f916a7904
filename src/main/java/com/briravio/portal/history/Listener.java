/*
 * Callback that receives each URL HistoryStack pushes.
 */
package com.briravio.portal.history;

public interface Listener {
	public void	onUrl(String url);
}
