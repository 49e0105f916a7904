/*
 * Receives map renderer events: status messages set the shared compass and focus flags, and URL
 * requests become page changes tagged with this bridge's URL.
 */
package com.briravio.android;

import com.briravio.android.gles.MapEventListener;
import com.briravio.portal.layer.Layer;

public class NativeCallbackBridge implements MapEventListener
{

    final APlayer player;
    private String url;

    public NativeCallbackBridge(final APlayer player, final String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void onMessage(final String msg) {
        if (msg.startsWith("compass:")) {
            // Only the last character counts: "compass:1" enables the compass, and any other
            // ending disables it.
            APlayer.compassEnabled = msg.endsWith("1");
        }
        else if (msg.startsWith("focus:")) {
            APlayer.focusEnabled = msg.endsWith("1");
        }
    }

    @Override
    public void onUrlRequest(final String url, final String securityValue, final int piValue) {
        // Adds the layer parameter with "?" or "&": "page" becomes
        // "page?<TERTIARY_LAYER_TYPE>=<url>", while "page?a=1" becomes
        // "page?a=1&<TERTIARY_LAYER_TYPE>=<url>".
        APlayer.pageChanger.go(url + (url.indexOf("?") == -1 ? "?" : "&") + Layer.TERTIARY_LAYER_TYPE + "=" + this.url);
    }

}
