/*
 * WebChromeClient for the player's web view that suppresses console output and replaces JavaScript
 * alert() with a native dialog.
 */
package com.briravio.android;

import android.app.AlertDialog;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AlertChromeClient extends WebChromeClient
{

    final APlayer player;

    AlertChromeClient(final APlayer player) {
        this.player = player;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so WebView does not log it.
        return true;
    }

    @Override
    public boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult jsResult) {
        // The dialog cannot be cancelled, so OK is the only way out, and AlertClickListener then
        // confirms the JsResult that the page script is blocked on.
        new AlertDialog.Builder(this.player).setTitle("alert").setMessage(message).setPositiveButton(android.R.string.ok, new AlertClickListener(this, jsResult)).setCancelable(false).create().show();
        // True tells WebView that the alert was handled here, so it shows no dialog of its own.
        return true;
    }

}
