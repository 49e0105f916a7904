/*
 * Describes one tag icon read from contentParams: an image path, prefixed with '/' when it lacks
 * one, and a hotspot. The image loads lazily through visit.loadLocalImage the first time a size or
 * the image is asked for. It is loaded again while it is missing or its bM is 0. Sizes and hotspot
 * are multiplied by visit.imageScale, and while loading fails the sizes are 0 and the image is
 * null.
 */
package com.briravio.android.virtualVisit;

import processing.core.PApplet;
import processing.core.m;

class TagIcon {
    final VirtualVisit visit;
    m    icon;
    int[]  hotspot;
    String iconPath;
    boolean loaded;

    TagIcon (VirtualVisit visit, processing.a.b contentParams) {
        this.visit = visit;
        processing.a.a_2 hotspotData = contentParams.g ("tag icon hotspot");
        hotspot = new int[2];
        hotspot[0] = hotspotData.b (0);
        hotspot[1] = hotspotData.b (1);
        iconPath = contentParams.b ("tag icon");
        // "tag icon" must be non-empty, because charAt(0) throws on an empty string.
        if (iconPath.charAt (0) != '/') {
            iconPath = "/" + iconPath;
        }
        loaded = false;
    }

    public int getIconWidth() {
        ensureLoaded();
        if (loaded) {
            return PApplet.n (icon.bM*visit.imageScale);
        } else {
            return 0;
        }
    }

    public String getIconPath () {
        return iconPath;
    }

    public int getIconHeight() {
        ensureLoaded();
        if (loaded) {
            return PApplet.n (icon.bN*visit.imageScale);
        } else {
            return 0;
        }
    }

    public int getHotspotX() {
        return PApplet.n (hotspot[0]*visit.imageScale);
    }

    public int getHotspotY() {
        return PApplet.n (hotspot[1]*visit.imageScale);
    }

    public void ensureLoaded () {
        // A failing path is re-read on every size or image request until a load succeeds.
        if (!loaded || icon == null) {
            loadIcon ();
        } else
            if (icon.bM == 0) {
                loadIcon ();
            }
    }

    public void loadIcon () {
        loaded = false;
        icon = visit.loadLocalImage (iconPath);
        // Success requires a non-null image with bM above 0. Otherwise loaded stays false.
        if (icon != null && icon.bM > 0) {
            loaded = true;
        }
    }

    public m getIconImage() {
        ensureLoaded();
        if (loaded) {
            return icon;
        } else {
            return null;
        }
    }
}
