/*
 * Exposes APlayer.JSPageChanger's navigation (go, goDelayed, both goBack overloads, unload) and
 * getSVG to WebView script; each override adds @JavascriptInterface and calls the superclass,
 * which receives the same sdk at construction.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

// Methodes accessibles en Javascript depuis WebView
public class JsPageChanger extends APlayer.JSPageChanger {
	final APlayerSDK17 sdk;

	public JsPageChanger(APlayerSDK17 sdk) {
		super(sdk);
		this.sdk = sdk;
	}

	@Override
	@JavascriptInterface
	public String getSVG(final String url) {
		return super.getSVG(url);
	}

	@Override
	@JavascriptInterface
	public void go(final String url) {
		super.go(url);
	}

	@Override
	@JavascriptInterface
	public void goBack() {
		super.goBack();
	}

	@Override
	@JavascriptInterface
	public void goBack(final String url) {
		super.goBack(url);
	}

	/**
	 * goDelayed passes time through unchanged to the superclass.
	 */
	@Override
	@JavascriptInterface
	public void goDelayed(final String url, final int time) {
		super.goDelayed(url, time);
	}

	@Override
	@JavascriptInterface
	public void unload() {
		super.unload();
	};

}
