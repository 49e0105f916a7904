package com.briravio.application.paysdesnestes.pages;

/**
 * Image entry together with the page that created it.
 */
public class ImageInfo {

    final PageBase2 page;
    public String fileName;
    public boolean flashEnabled;
    public int delay;
    public String caption;

    public ImageInfo(PageBase2 pageBase2, String name, boolean flag, int i,
            String s) {
        page = pageBase2;

        fileName = name;
        flashEnabled = flag;
        delay = i;
        caption = s;
    }
}
