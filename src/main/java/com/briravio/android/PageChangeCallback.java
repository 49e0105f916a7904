package com.briravio.android;

import com.briravio.server.handler.ResponseCallback;

/**
 * ResponseCallback that only stores each received content in the public script field, overwriting
 * the previous value.
 */
final class PageChangeCallback implements ResponseCallback
{

    public String script;
    final APlayer.JSPageChanger changer;

    PageChangeCallback(final APlayer.JSPageChanger changer) {
        this.changer = changer;
    }

    @Override
    public void onContent(final String script) {
        this.script = script;
    }

}
