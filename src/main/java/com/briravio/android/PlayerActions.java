package com.briravio.android;

/**
 * Operations a PlayerHolder can request from the player.
 */
public interface PlayerActions
{

    String runScript(final String p0, final String p1, final boolean p2);

    void showPage(final String p0);

    void showUrl(final String p0);

    ServerPinger getHost();

    AppConfig getNavigator();

    void finishPage();

}
