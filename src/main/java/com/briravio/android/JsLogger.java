/*
 * Exposes APlayer.JSLogger's log method to WebView script by re-declaring it with
 * @JavascriptInterface.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

class JsLogger extends APlayer.JSLogger {

	final APlayerSDK17 sdk;
	
	JsLogger(APlayerSDK17 sdk) {
		this.sdk = sdk;
	}
	
	@Override
	@JavascriptInterface
	public void log(String log) {
		super.log(log);
	}
}
