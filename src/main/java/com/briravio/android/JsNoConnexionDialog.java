package com.briravio.android;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.briravio.android.noConnexion.NoConnexionDialog;

// Interface pour gerer l'alerte de connexion (appelee depuis le code JS)
class JsNoConnexionDialog extends NoConnexionDialog {
	/**
	 * Marks the no-connection alert as callable from JavaScript. The sdk field is kept but not
	 * used here.
	 */
	final APlayerSDK17 sdk;

	JsNoConnexionDialog(APlayerSDK17 sdk, Activity activity) {
		super(activity);
		this.sdk = sdk;
	}

	/**
	 * Overridden only to add the JavascriptInterface annotation, without which a WebView will not
	 * expose the method to scripts.
	 */
	@Override
	@JavascriptInterface
	public void showAlertDialog() {
		super.showAlertDialog();
	}

}
