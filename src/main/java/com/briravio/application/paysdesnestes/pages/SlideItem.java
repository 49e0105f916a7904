/*
 * One slide: its image path, optional legend, 1-based position, width and height.
 */
package com.briravio.application.paysdesnestes.pages;

public class SlideItem {
    public String text;
    public String legend;
    public int index;
    public int height;
    public int width;

    protected SlideItem() {
    }
}
