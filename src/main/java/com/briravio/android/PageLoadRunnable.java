package com.briravio.android;

/**
 * Task that PageLoader posts to the player's uiHandler: it adds the web view to the layout first
 * and then loads the HTML into it.
 */
class PageLoadRunnable implements Runnable
{

    final PageLoader loader;
    private final String html;

    PageLoadRunnable(final PageLoader loader, final String html) {
        this.loader = loader;
        this.html = html;
    }

    @Override
    public void run() {
        this.loader.player.addWebViewToLayout();
        this.loader.webView.loadDataWithBaseURL("content://cam" + this.loader.player.getPackageName().hashCode() + "/" + this.loader.baseUrl, this.html, null, "UTF-8", null);
    }

}
