/*
 * Places one point of interest of the panorama on screen, given its azimuth and elevation in
 * degrees. The constructor loads the hotspot's title icon through pano.loadNcImage and fills
 * direction. Each frame, update takes the viewer's pitch and yaw and calls computeOffset to move
 * away from half of pano.ck and pano.cl. It then draws the shared tag icon and, when the view is
 * within radius of the hotspot, the title icon. update leaves the last drawn rectangle in the
 * screen fields, which hitTest reads, so clicks are tested against the previous frame's layout.
 */
package com.briravio.android.immersivepano;

import processing.core.PApplet;
import processing.core.m;

class PanoHotspot {
    String id;
    /**
     * Three components set once by the constructor; they stay zero when none of its cases applies.
     */
    float [] direction;
    immersivePano pano;
    float azimuth;
    float elevation;
    int centerX;
    int centerY;
    int offsetX;
    int offsetY;
    /**
     * Index into both pano.tagIcons and pano.tagIconHotspots; update throws if it is outside those
     * arrays, or if they were never built because the config had no "tag icon" entry.
     */
    int tagIndex;
    m icon;
    /**
     * Hover window, compared in update against the azimuth and elevation differences, both in
     * degrees.
     */
    float radius = 20.0F;
    float margin = 12.0F;
    /**
     * Anchor inside the title icon, from the config's "title icon hotspot" pair; update subtracts
     * it, scaled, from the center.
     */
    int iconOffsetX;
    int iconOffsetY;
    /**
     * Rectangle last drawn by update and read by hitTest; before the first update it is a
     * zero-size box at 0,0, so only the point (0,0) can hit.
     */
    int screenX = 0;
    int screenY = 0;
    int screenWidth = 0;
    int screenHeight = 0;
    boolean hovered;
    boolean clickable = true;
    /**
     * azimuth and elevation arrive as doubles and are kept as floats in degrees; each call below
     * converts them to radians by multiplying by 3.1415927/180.
     */
    PanoHotspot(immersivePano pano, String id, double azimuth, double elevation, int tagIndex, String icon, int iconOffsetX, int iconOffsetY, boolean clickable) {
        this.pano = pano;
        this.id = id;
        this.azimuth = (float)azimuth;
        this.elevation = (float)elevation;
        this.tagIndex = tagIndex;
        this.icon = pano.loadNcImage(icon);
        this.hovered = false;
        this.iconOffsetX = iconOffsetX;
        this.iconOffsetY = iconOffsetY;
        this.clickable = clickable;
        this.direction = new float[3];

        // direction of the hotspot, scaled onto the cube face it points at
        float tanElevation = immersivePano.g(this.elevation * 3.1415927F / 180.0F);
        float cosAzimuth = immersivePano.f(this.azimuth * 3.1415927F / 180.0F);
        float sinAzimuth = immersivePano.e(this.azimuth * 3.1415927F / 180.0F);
        // This branch runs when tanElevation's b value exceeds both cosAzimuth's and sinAzimuth's;
        // only the sign of tanElevation then picks a z of 1 or -1, and a zero or NaN matches
        // neither test, leaving direction zeroed.
        if (!(immersivePano.b(tanElevation) <= immersivePano.b(cosAzimuth)) && !(immersivePano.b(tanElevation) <= immersivePano.b(sinAzimuth))) {
            if (tanElevation > 0.0F) {
                float ct = immersivePano.f(this.azimuth * 3.1415927F / 180.0F);
                float st = immersivePano.e(this.azimuth * 3.1415927F / 180.0F);
                this.direction[0] = ct / tanElevation;
                this.direction[1] = -st / tanElevation;
                this.direction[2] = 1.0F;
            }
            if (tanElevation < 0.0F) {
                float ct = immersivePano.f(this.azimuth * 3.1415927F / 180.0F);
                float st = immersivePano.e(this.azimuth * 3.1415927F / 180.0F);
                this.direction[0] = -ct / tanElevation;
                this.direction[1] = st / tanElevation;
                this.direction[2] = -1.0F;
            }
        } else {
            // Four tests on azimuth pick the fixed component: b(azimuth) <= 45 sets x to 1,
            // b(azimuth ± 180) <= 45 sets x to -1, b(azimuth - 90) < 45 sets y to -1 and b(azimuth
            // + 90) < 45 sets y to 1. They are separate ifs, so a later match overwrites an
            // earlier one.
            if (immersivePano.b(this.azimuth) <= 45.0F) {
                float tanAzimuth = immersivePano.g(this.azimuth * 3.1415927F / 180.0F);
                this.direction[0] = 1.0F;
                this.direction[1] = -tanAzimuth;
                this.direction[2] = tanElevation / cosAzimuth;
            }
            if (immersivePano.b(this.azimuth + 180.0F) <= 45.0F || immersivePano.b(this.azimuth - 180.0F) <= 45.0F) {
                float tanAzimuth = immersivePano.g(this.azimuth * 3.1415927F / 180.0F);
                float ct = immersivePano.f(this.azimuth * 3.1415927F / 180.0F);
                this.direction[0] = -1.0F;
                this.direction[1] = tanAzimuth;
                this.direction[2] = -tanElevation / ct;
            }
            if (immersivePano.b(this.azimuth - 90.0F) < 45.0F) {
                float tanAzimuth = immersivePano.g((this.azimuth - 90.0F) * 3.1415927F / 180.0F);
                this.direction[0] = tanAzimuth;
                this.direction[1] = -1.0F;
                this.direction[2] = tanElevation / sinAzimuth;
            }
            if (immersivePano.b(this.azimuth + 90.0F) < 45.0F) {
                float tanAzimuth = immersivePano.g((this.azimuth + 90.0F) * 3.1415927F / 180.0F);
                float st = immersivePano.e(this.azimuth * 3.1415927F / 180.0F);
                this.direction[0] = -tanAzimuth;
                this.direction[1] = 1.0F;
                this.direction[2] = -tanElevation / st;
            }
        }
    }

    /**
     * Returned as the "targetIFOI" result when this hotspot is clicked.
     */
    public String getId() {
        return this.id;
    }

    /**
     * draw passes its pitch and its yaw plus 270, both in degrees.
     */
    public void update(float pitch, float yaw) {
        // Difference between view yaw and hotspot azimuth, reduced by a multiple of 360 chosen by
        // n; the two ifs then fold any remainder into -180..180, e.g. 200 becomes -160.
        float relAzimuth = yaw - this.azimuth - PApplet.n((yaw - this.azimuth) / 360.0F) * 360.0F;
        if (relAzimuth > 180.0F) {
            relAzimuth -= 360.0F;
        } else if (relAzimuth < -180.0F) {
            relAzimuth += 360.0F;
        }
        // computeOffset overwrites offsetX and offsetY, so it must run after the center is set and
        // before the offsets are added.
        this.centerX = pano.ck >> 1;
        this.centerY = pano.cl >> 1;
        this.computeOffset(pitch, relAzimuth);
        this.centerX += this.offsetX;
        this.centerY += this.offsetY;
        // The tag icon's per-tag anchor from tagIconHotspots is subtracted so that point lands on
        // the center; every length is multiplied by pano.scale.
        this.screenX = this.centerX - PApplet.n(pano.tagIconHotspots[this.tagIndex][0] * pano.scale);
        this.screenY = this.centerY - PApplet.n(pano.tagIconHotspots[this.tagIndex][1] * pano.scale);
        this.screenWidth = PApplet.n(pano.tagIcons[this.tagIndex].bM * pano.scale);
        this.screenHeight = PApplet.n(pano.tagIcons[this.tagIndex].bN * pano.scale);
        // The tag icon is drawn only while b of i(relAzimuth) is under 1.2 times pano.fov; setup
        // sets fov to 1.0471976, giving a bound of about 1.2566.
        if (immersivePano.b(immersivePano.i(relAzimuth)) < pano.fov * 1.2F) {
            pano.a(pano.tagIcons[this.tagIndex], this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        } else {
            // Nor hit there: a hotspot behind the view would project onto the view centre.
            this.screenWidth = this.screenHeight = -1;
        }
        // Within radius of both relAzimuth and the elevation-pitch difference, the title icon's
        // rectangle replaces the tag one, so hitTest then uses the title icon's bounds, also
        // undoing the -1 sizes set above.
        if (immersivePano.b(relAzimuth) < this.radius && immersivePano.b(this.elevation - pitch) < this.radius) {
            this.hovered = true;
            this.screenX = this.centerX - PApplet.n(this.iconOffsetX * pano.scale);
            this.screenY = this.centerY - PApplet.n(this.iconOffsetY * pano.scale);
            this.screenWidth = PApplet.n(this.icon.bM * pano.scale);
            this.screenHeight = PApplet.n(this.icon.bN * pano.scale);
            pano.a(this.icon, this.screenX, this.screenY, this.screenWidth, this.screenHeight);
        } else {
            this.hovered = false;
        }
    }

    /**
     * Inclusive on all four edges; a width or height of -1 makes the range empty, since x would
     * have to lie between screenX and screenX - 1. Unclickable hotspots never hit.
     */
    public boolean hitTest(int x, int y) {
        return this.clickable && this.screenX <= x 
        && x <= this.screenX + this.screenWidth 
        && this.screenY <= y 
        && y <= this.screenY + this.screenHeight;
    }

    /**
     * Leaves icon null, so update must not run on this hotspot afterwards; immersivePano.b calls
     * this for each hotspot.
     */
    public void dispose() {
        pano.ce.b(this.icon);
        this.icon.b();
        this.icon = null;
    }
    
    /**
     * yaw here is the folded relAzimuth from update. Both offsets are multiplied by pano.cl and
     * divided by the same g(fov/2)*2 term, so both axes use one pixel factor.
     */
    public void computeOffset(float pitch, float yaw) {
        // screen offset of the hotspot from the view center
        float angle = immersivePano.e(-immersivePano.i(yaw));
        float tilt = immersivePano.e(-immersivePano.i(this.elevation - pitch));
        this.offsetX = PApplet.n(angle * pano.cl / (immersivePano.g(pano.fov / 2.0F) * 2.0F));
        this.offsetY = PApplet.n(pano.cl * tilt / (immersivePano.g(pano.fov / 2.0F) * 2.0F));
    }

}
