package com.briravio.android;

import com.briravio.android.gles.MapEventListener;
import com.briravio.portal.layer.Layer;

/**
 * Receives map events: "compass:" and "focus:" messages set static flags, and URL requests are
 * routed with this bridge's URL attached.
 */
public class NativeCallbackBridge implements MapEventListener
{

    final APlayer player;
    private String url;

    public NativeCallbackBridge(final APlayer player, final String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void onMessage(final String s) {
        if (s.startsWith("compass:")) {
            // Only a trailing "1" enables; any other ending, e.g. "compass:0", disables.
            APlayer.compassEnabled = s.endsWith("1");
        }
        else if (s.startsWith("focus:")) {
            APlayer.focusEnabled = s.endsWith("1");
        }
    }

    @Override
    public void onUrlRequest(final String url, final String s, final int n) {
        // Adds the stored URL as a query parameter, e.g. "a" becomes "a?<key>=<url>" and "a?b=1"
        // becomes "a?b=1&<key>=<url>"; the value is appended unencoded.
        APlayer.pageChanger.go(url + (url.indexOf("?") == -1 ? "?" : "&") + Layer.TERTIARY_LAYER_TYPE + "=" + this.url);
    }

}
