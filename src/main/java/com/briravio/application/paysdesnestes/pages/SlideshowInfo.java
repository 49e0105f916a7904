/*
 * Result of createSlideshowInfo: the regular and full-screen slide lists, a presence flag for
 * each, and a pause delay in milliseconds.
 */
package com.briravio.application.paysdesnestes.pages;

import java.util.List;

public class SlideshowInfo {
    boolean hasSlides = false;
    boolean hasFullSlides = false;
    List slides = null;
    int delay = 3000;
    List fullSlides = null;

    protected SlideshowInfo() {
    }
}
