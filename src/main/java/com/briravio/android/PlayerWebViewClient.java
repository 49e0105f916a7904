/*
 * WebViewClient for the player's web view. It hides the loading view shortly after each page
 * finishes, marks the session as started on the first home-page start, and tells the player about
 * page starts unless the URL carries noks=1. shouldOverrideUrlLoading decides which URLs the web
 * view must not load itself: campoi links load an in-app page, and tel, mailto, external http,
 * https, market and nav links go to other apps. When data is disabled, every URL other than these
 * first two cases is swallowed.
 */
package com.briravio.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.briravio.android.noConnexion.NoConnexionDialog;

public class PlayerWebViewClient extends WebViewClient
{

    /**
     * Time of the latest onPageStarted, in milliseconds since the epoch.
     */
    private long lastLoadTime;
    final APlayer player;

    protected PlayerWebViewClient(final APlayer player) {
        this.player = player;
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        webView.clearAnimation();
        super.onPageFinished(webView, url);
        if (this.player.loadingView != null) {
            // Posted only when a loading view exists, and run 10 ms later through
            // PageFinishedRunnable.
            this.player.uiHandler.postDelayed(new PageFinishedRunnable(this), 10L);
        }
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        this.lastLoadTime = System.currentTimeMillis();
        super.onPageStarted(webView, url, bitmap);
        // Set only once: the first home page to start opens the session, and later starts leave it
        // unchanged.
        if (!APlayer.sessionStarted && this.player.isHomePage(url)) {
            APlayer.sessionStarted = true;
        }
        // "noks=1" anywhere in the URL skips the player's page-start notification.
        if (url.indexOf("noks=1") == -1) {
            this.player.onPageStarted();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Returning true stops the web view from loading the URL; false lets it load the URL
        // itself.
        boolean handled = false;
        if (url != null) {
            // Internal URLs ending in the literal text "undefined" are swallowed.
            if (url.startsWith("content://cam") && url.endsWith("undefined")) {
                handled = true;
            }
            else if (url.toLowerCase().startsWith("campoi:")) {
                final String poiId = url.substring("campoi:".length());
                final String campoiPrefix = this.player.getInfoUrlPrefix();
                this.player.loadPage(campoiPrefix + poiId, null);
                handled = true;
            }
            else if (!APlayer.dataEnabled) {
                handled = true;
            }
            else if (url.indexOf("tel:") > -1) {
                if (this.player.hasTelephony()) {
                    this.player.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                }
                handled = true;
            }
            else if (url.startsWith("mailto:")) {
                if (this.player.isNetworkAvailable()) {
                    final MailTo mailTo = MailTo.parse(url);
                    // Recipient, subject, body and cc are taken from the parsed mailto link and
                    // passed to APlayer.createEmailIntent.
                    this.player.startActivity(APlayer.createEmailIntent(this.player, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc()));
                }
                else {
                    NoConnexionDialog.showAlertDialog(this.player);
                }
                handled = true;
            }
            else if (url.startsWith("http://") && !url.startsWith("http://localhost:")) {
                if (this.player.isNetworkAvailable()) {
                    this.player.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                else {
                    NoConnexionDialog.showAlertDialog(this.player);
                }
                handled = true;
            }
            else if (url.startsWith("https://")) {
                if (this.player.isNetworkAvailable()) {
                    this.player.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                else {
                    NoConnexionDialog.showAlertDialog(this.player);
                }
                handled = true;
            }
            else if (url.startsWith("market://")) {
                if (this.player.isNetworkAvailable()) {
                    this.player.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                else {
                    NoConnexionDialog.showAlertDialog(this.player);
                }
                handled = true;
            }
            else if (url.toLowerCase().startsWith("nav:")) {
                if (this.player.isNetworkAvailable()) {
                    // The prefix is dropped whatever its case: "nav:48.85,2.35" becomes
                    // "google.navigation:q=48.85,2.35".
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + url.substring(4)));
                    // The intent starts only if some app can handle it, which avoids
                    // ActivityNotFoundException.
                    if (this.player.canHandleIntent(this.player, intent)) {
                        this.player.startActivity(intent);
                    }
                    else {
                        final String navigationError = this.player.getNavigationError();
                        if (navigationError != null) {
                            // Nothing is shown when no error text is set.
                            Toast.makeText(this.player, navigationError, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    NoConnexionDialog.showAlertDialog(this.player);
                }
                handled = true;
            }
        }
        return handled;
    }

}
