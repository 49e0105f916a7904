/*
 * Route download manager exposed to scripts: it re-declares inherited methods only to add
 * @JavascriptInterface, and supplies the routes folder and a null CRC suffix.
 */
package com.briravio.application.paysdesnestes;

import android.webkit.JavascriptInterface;

import com.briravio.application.limousin.routesDL.BaseRoutesDownloadManager;

class RoutesDownloadJsBridge extends BaseRoutesDownloadManager {
	@JavascriptInterface
	@Override
	public boolean isRouteDownloaded(String id) {
		return super.isRouteDownloaded(id);
	}
	
	/**
	 * Null makes OnRouteDeletedTask skip the page reload after a route is deleted.
	 */
	@Override
	protected String getCrcSuffix() {
		return null;
	}
	
	@JavascriptInterface
	@Override
	public String getDownloadProgressPercent(String id) {
		return super.getDownloadProgressPercent(id);
	}
    
    @JavascriptInterface
	@Override
	public String getDownloadProgressMega(String id) {
		return super.getDownloadProgressMega(id);
	}

	@JavascriptInterface
	@Override
	public void startDownload(String id, String destinationId) {
		super.startDownload(id, destinationId);
	}
	
	@Override
	protected String getRoutesFolder() {
		// GoToRoutePageTask loads this prefix plus the route id, e.g. "getInfoFoi?id=" + "12", and
		// DownloadTask looks for the same text in the last history URL.
		return "getInfoFoi?id=";
	}
}
