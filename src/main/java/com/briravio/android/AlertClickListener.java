/*
 * Handles the OK button of AlertChromeClient's alert dialog: confirming the JsResult releases the
 * page script waiting on alert().
 */
package com.briravio.android;

import android.content.DialogInterface;
import android.webkit.JsResult;

class AlertClickListener implements DialogInterface.OnClickListener
{

    private final JsResult result;
    final AlertChromeClient chromeClient;

    AlertClickListener(final AlertChromeClient chromeClient, final JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.result.confirm();
    }

}
