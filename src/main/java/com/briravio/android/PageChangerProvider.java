package com.briravio.android;

/**
 * Single-method interface that hands out a JSPageChanger.
 */
public interface PageChangerProvider
{

    APlayer.JSPageChanger getPageChanger();

}
