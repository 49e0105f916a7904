/*
 * Supplies the JavaScript-facing helpers that APlayer obtains through its create factory methods,
 * each one built around this activity; the sound player stays abstract for subclasses to provide.
 */
package com.briravio.android;

import android.webkit.JavascriptInterface;

import com.briravio.android.noConnexion.NoConnexionDialog;
import com.briravio.font.FontManager;

public abstract class APlayerSDK17 extends APlayer
{

    @Override
    protected NoConnexionDialog createNoConnexionDialog() {
        return new JsNoConnexionDialog(this, this);
    }

    @Override
    protected APlayer.MapManagerJS createMapManager() {
        return new JsMapManager(this, this, this);
    }

    @Override
    protected FontManager createFontManager() {
        return new JsFontManager(this);
    }

    @Override
    protected APlayer.JSLogger createJsLogger() {
        return new JsLogger(this);
    }

    @Override
    protected APlayer.GLMapViewSync createGlMapSync() {
        return new JsGLMapViewSync(this, this);
    }

    @Override
    protected APlayer.JsVideoPlayer createVideoPlayer() {
        return new Sdk17VideoPlayer(this);
    }

    @Override
    protected abstract APlayer.JsSoundPlayer createSoundPlayer();

    @Override
    protected APlayer.JSPageChanger createPageChanger() {
        return new JsPageChanger(this);
    }

    @JavascriptInterface
    @Override
    public void displayExitDialog() {
        super.displayExitDialog();
    }

}
