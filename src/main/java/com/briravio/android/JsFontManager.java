/*
 * Exposes FontManager's font-size queries and changes to script in a WebView: each override only
 * adds @JavascriptInterface and calls the superclass, since WebView on API 17 and later lets
 * script call only annotated methods.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

import com.briravio.font.FontManager;
import com.briravio.font.FontSize;

class JsFontManager extends FontManager {
	final APlayerSDK17 sdk;

	JsFontManager(APlayerSDK17 sdk) {
		super();
		this.sdk = sdk;
	}

	/**
	 * canDescrease and descreaseFontSize keep the superclass spelling; renamed, they would no
	 * longer override, and scripts calling these names would fail.
	 */
	@Override
	@JavascriptInterface
	public boolean canDescrease() {
		return super.canDescrease();
	}

	@Override
	@JavascriptInterface
	public boolean canIncrease() {
		return super.canIncrease();
	}

	@Override
	@JavascriptInterface
	public void descreaseFontSize() {
		super.descreaseFontSize();
	}

	@Override
	@JavascriptInterface
	public String getBodyClass() {
		return super.getBodyClass();
	}

	@Override
	@JavascriptInterface
	public FontSize getFontSize() {
		return super.getFontSize();
	}

	@Override
	@JavascriptInterface
	public void increaseFontSize() {
		super.increaseFontSize();
	}

	@Override
	@JavascriptInterface
	public void setFontSizeL() {
		super.setFontSizeL();
	}

	@Override
	@JavascriptInterface
	public void setFontSizeM() {
		super.setFontSizeM();
	}

	@Override
	@JavascriptInterface
	public void setFontSizeXL() {
		super.setFontSizeXL();
	}
}
