/*
 * Represents one point of interest in the visit, placed by azimuth and site angles. It carries tag
 * icon indices, an optional title icon, optional sound settings and a click flag, all read from
 * contentParams. The constructor also computes normal from the marker's direction. update is
 * called with the current view angles: it places the marker around half of visit.ck and visit.cl
 * and draws its tag icon when both angle differences are under 45. Near enough and with a title,
 * it draws the title icon instead of marking nothing. contains tests the box left by the last
 * update. getBrightness and getFalloff shade through the Attenuation that the marker's pattern
 * names in visit.soundPatterns.
 */
package com.briravio.android.virtualVisit;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.m;

class Marker {
    final VirtualVisit visit;
    float[]     normal;
    /**
     * Index into the tagIcons list, not an icon. The list entry at this index is the key looked up
     * in visit.tagIcons.
     */
    int         tagIcon;
    m     titleIcon;
    /**
     * Angular distance within which, in update, the title icon replaces the tag icon.
     */
    float       hitRadius;
    int         titleHotX, titleHotY;
    int         tagIconOn;
    float       sizeDeg;
    boolean     hasTitle;
    List        tagIcons;
    /**
     * Box of whichever icon the last update placed; contains tests against it. All four are 0
     * until the first update.
     */
    int            screenX, screenY, width, height;
    float       azimuth, site;
    boolean     clickable, hasSound, tagOn, autoPlay, titleHovered;
    String      sound, pattern;
    int         centerX, centerY, offsetX, offsetY;
    String      id;

    Marker (VirtualVisit visit, processing.a.b contentParams) {
        this.visit = visit;
        normal = new float[3];
        hitRadius = 30;
        sizeDeg = 12;
        screenX = screenY = width = height = 0;
        id = contentParams.b ("id");
        azimuth = (float) contentParams.e ("azimuth");
        site = (float) contentParams.e ("site");
        tagIcon = contentParams.c ("tag icon");
        tagIcons = new ArrayList ();
        hasTitle = false;
        // A title needs a non-empty icon path, and then "title icon hotspot" must be present too.
        if (contentParams.i ("title icon")) {
            String titleIconPath = contentParams.b ("title icon");
            if (titleIconPath != null && titleIconPath.length() > 0) {
                hasTitle = true;
                titleIcon = visit.loadDataImage (titleIconPath);
                processing.a.a_2 hs = contentParams.g ("title icon hotspot");
                titleHotX = hs.b (0);
                titleHotY = hs.b (1);
            }
        }
        clickable = false;
        if (contentParams.i ("clickable")) {
            clickable = contentParams.f ("clickable");
        }
        hasSound = false;
        tagOn = false;
        autoPlay = false;
        // Without a "sound" key, pattern stays null and tagIconOn stays 0. An empty sound string
        // still sets pattern but leaves hasSound false.
        if (contentParams.i ("sound")) {
            sound = contentParams.b ("sound");
            if (sound != null && sound.length() > 0) {
                hasSound = true;
            }
            pattern = visit.defaultSoundPattern;
            if (contentParams.i ("pattern")) {
                pattern = contentParams.b ("pattern");
                // Unknown pattern names fall back to visit.defaultSoundPattern.
                if (!visit.soundPatterns.containsKey (pattern)) {
                    pattern = visit.defaultSoundPattern;
                }
            }
            tagIconOn = tagIcon;
            if (contentParams.i ("tag icon on")) {
                tagIconOn = contentParams.c ("tag icon on");
            }
            if (contentParams.i ("auto on")) {
                autoPlay = contentParams.f ("auto on");
            }
        }
        titleHovered = false;
        // Direction of the marker, projected onto the faces of the unit cube
        float r = VirtualVisit.d (3.0f);
        float x = VirtualVisit.f (VirtualVisit.i (azimuth))*r
            *VirtualVisit.f (VirtualVisit.i (site));
        float y = VirtualVisit.e (VirtualVisit.i (azimuth))*r
            *VirtualVisit.f (VirtualVisit.i (site));
        float z = r*VirtualVisit.e (VirtualVisit.i (site));
        // Each s is the reciprocal of a component's magnitude, set to 1000 for near-zero
        // components, so the smallest s marks the largest component.
        float sx = VirtualVisit.b (x) < 0.001f ? 1000.0f : 1/VirtualVisit.b (x);
        float sy = VirtualVisit.b (y) < 0.001f ? 1000.0f : 1/VirtualVisit.b (y);
        float sz = VirtualVisit.b (z) < 0.001f ? 1000.0f : 1/VirtualVisit.b (z);
        // The chosen component becomes ±1 and the others are multiplied by its s. Example: x=2,
        // y=1, z=0.5 gives sx=0.5, sy=1, sz=2, so normal is (1, 0.5, 0.25). A branch needs its s
        // to be at most 1 and strictly smallest, so ties, or every magnitude under 1, leave normal
        // at 0, 0, 0.
        if (sx <= 1.0f && sx < sy && sx < sz) {
            if (x > 0) {
                normal[0] = 1.0f;
                normal[1] = sx*y;
                normal[2] = sx*z;
            } else {
                normal[0] = -1.0f;
                normal[1] = sx*y;
                normal[2] = sx*z;
            }
        } else
            if (sy <= 1.0f && sy < sx && sy < sz) {
                if (y > 0) {
                    normal[0] = sy*x;
                    normal[1] = 1.0f;
                    normal[2] = sy*z;
                } else {
                    normal[0] = sy*x;
                    normal[1] = -1.0f;
                    normal[2] = sy*z;
                }
            } else
                if (sz <= 1.0f && sz < sx && sz < sy) {
                    if (z > 0) {
                        normal[0] = sz*x;
                        normal[1] = sz*y;
                        normal[2] = 1.0f;
                    } else {
                        normal[0] = sz*x;
                        normal[1] = sz*y;
                        normal[2] = -1.0f;
                    }
                }
    }

    /**
     * Its result feeds the 45-degree and hitRadius tests in update and the shading in
     * getBrightness and getFalloff.
     */
    private float wrapAngle (float angle) {
        return angle - PApplet.d (VirtualVisit.k ((180.0f + angle)/360.0f))*360.0f;
    }


    public void activate () {
        this.clickable = true;
    }

    /**
     * Takes site before azimuth. deltaAzimuth is view minus marker.
     */
    public void update (float site, float azimuth) {
        float deltaAzimuth = wrapAngle (azimuth - this.azimuth);
        this.centerX = visit.ck >> 1;
        this.centerY = visit.cl >> 1;
        computeOffset (site, deltaAzimuth);
        this.centerX += offsetX;
        this.centerY += offsetY;
        int iconIndex = tagOn ? tagIconOn : tagIcon;
        // Values in visit.tagIcons must be TagIcon, and iconIndex must be a valid index in
        // tagIcons.
        TagIcon icon = (TagIcon) visit.tagIcons.get (tagIcons.get (iconIndex));
        // The icon's scaled hotspot is placed on the marker's centre point.
        this.screenX = this.centerX - icon.getHotspotX();
        this.screenY = this.centerY - icon.getHotspotY();
        this.width = icon.getIconWidth();
        this.height = icon.getIconHeight();
        // The box above is stored even when the icon isn't drawn.
        if (VirtualVisit.b (deltaAzimuth) < 45 && VirtualVisit.b (site - this.site) < 45) {
            visit.a
                (icon.getIconImage(), screenX, screenY, width, height);
            // In title range, the box is replaced by the title icon's box scaled by
            // visit.imageScale, so contains then tests the title icon.
            if (VirtualVisit.b (deltaAzimuth) < hitRadius
                && VirtualVisit.b (this.site - site) < hitRadius && hasTitle) {
                titleHovered = true;
                screenX = centerX - PApplet.n (titleHotX*visit.imageScale);
                screenY = centerY - PApplet.n (titleHotY*visit.imageScale);
                width = PApplet.n (titleIcon.bM*visit.imageScale);
                height = PApplet.n (titleIcon.bN*visit.imageScale);
                visit.a (titleIcon, screenX, screenY, width, height);
            } else {
                titleHovered = false;
            }
        }
    }

    public void setTagIcons (List tagIcons) {
        this.tagIcons = tagIcons;
    }

    public void setTagOn (boolean b) {
        this.tagOn = b;
    }

    public boolean contains (int x, int y) {
        return screenX <= x && x <= screenX + width
            && screenY <= y && y <= screenY + height
            && this.clickable;
    }

    public void deactivate () {
        this.clickable = false;
    }

    /**
     * The horizontal difference is view minus marker, while the vertical one is marker minus view.
     * In both, a positive difference gives a negative offset. Example: pixelsPerUnit 20 and
     * deltaAzimuth 5 pass -100 to PApplet.n.
     */
    public void computeOffset (float siteLook, float deltaAzimuth) {
        offsetX = PApplet.n (- visit.pixelsPerUnit*deltaAzimuth);
        offsetY = PApplet.n (- visit.pixelsPerUnit*(site - siteLook));
    }

    public float getBrightness (float site, float azimuth) {
        // pattern must name an Attenuation in visit.soundPatterns. It is null for markers built
        // without a "sound" key.
        float deltaAzimuth = VirtualVisit.i (this.wrapAngle (azimuth - this.azimuth));
        float deltaSite = VirtualVisit.i (this.wrapAngle (site - this.site));
        Attenuation attenuation =
            (Attenuation) visit.soundPatterns.get (pattern);
        float luminosity = attenuation.shade (deltaAzimuth, deltaSite);
        return VirtualVisit.a (0.0f, luminosity);
    }

    public float getFalloff (float site, float azimuth) {
        float deltaAzimuth = VirtualVisit.i (this.wrapAngle (azimuth - this.azimuth));
        float deltaSite = VirtualVisit.i (this.wrapAngle (site - this.site));
        Attenuation attenuation =
            (Attenuation) visit.soundPatterns.get (pattern);
        // deltaSite is passed, but shadeSlope uses only the azimuth difference.
        float slope = attenuation.shadeSlope (deltaAzimuth, deltaSite);
        return slope;
    }
}
