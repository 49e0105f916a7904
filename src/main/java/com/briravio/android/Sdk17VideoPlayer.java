/*
 * Exposes playVideo and playVideoNoResume to WebView script by overriding each with
 * @JavascriptInterface and calling the APlayer.JsVideoPlayer implementation.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

// Methodes accessibles en Javascript depuis WebView
public class Sdk17VideoPlayer extends APlayer.JsVideoPlayer {	
	final APlayerSDK17 sdk;

	protected Sdk17VideoPlayer(APlayerSDK17 sdk) {
		super(sdk);
		this.sdk = sdk;
	}

	@Override
	@JavascriptInterface
	public void playVideo(final String id) {
		super.playVideo(id);
	}

	@Override
	@JavascriptInterface
	public void playVideoNoResume(final String id) {
		super.playVideoNoResume(id);
	}

}
