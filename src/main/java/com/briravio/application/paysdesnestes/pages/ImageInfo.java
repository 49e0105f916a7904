/*
 * Holds one image's file name, autoplay flag, delay in milliseconds and caption, as filled in by
 * PageBase2.createImageInfo, together with the page that created it.
 */
package com.briravio.application.paysdesnestes.pages;

public class ImageInfo {

    final PageBase2 page;
    public String fileName;
    public boolean autoplay;
    public int delay;
    public String caption;

    public ImageInfo(PageBase2 pageBase2, String name, boolean autoplay, int delay,
            String caption) {
        page = pageBase2;

        fileName = name;
        this.autoplay = autoplay;
        this.delay = delay;
        this.caption = caption;
    }
}
