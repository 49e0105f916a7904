package com.briravio.android;

/**
 * Operations that a PlayerHolder's listener provides: running scripts, showing pages or URLs, and
 * reaching the host pinger and the app config.
 */
public interface PlayerActions
{

    String runScript(final String url, final String paramsString, final boolean doAnimate);

    void showPage(final String resource);

    void showUrl(final String url);

    ServerPinger getHost();

    AppConfig getNavigator();

    void finishPage();

}
