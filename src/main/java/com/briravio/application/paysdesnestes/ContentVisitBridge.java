/*
 * Re-declares the inherited addContentVisited with @JavascriptInterface so WebView JavaScript can
 * record visits in memory.
 */
package com.briravio.application.paysdesnestes;

import android.webkit.JavascriptInterface;

import com.briravio.visited.impl.InMemoryVisitTracker;

class ContentVisitBridge extends InMemoryVisitTracker {

	@Override
	@JavascriptInterface
	public void addContentVisited(String pId) {
		super.addContentVisited(pId);
	}

}
