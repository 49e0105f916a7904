/*
 * One point of interest on the orientation strip, holding its x on the strip, a y for each screen
 * mode, an index into the strip's shared tag icons and its own title image. draw shows the tag
 * icon when OrientationTable.c of the shifted x is under 0.7 icon size, and the title image when
 * it is under hitRadius. isHit tests the same rectangles against a position, and release hands the
 * title image back through table.ce.b.
 */
package com.briravio.android.orientationtable;

import processing.core.PApplet;
import processing.core.m;

class PointOfInterest {

  final OrientationTable table;

  String id;
  int x;
  int[] yOffsets;
  /**
   * One eighth of iconSize (8 for an icon size of 64), the closer threshold for both showing and
   * hitting the title.
   */
  int hitRadius;
  int iconIndex;
  m titleImage;
  int[] iconHotspot;
  /**
   * The strip's cycle length, used to draw the point again one cycle along.
   */
  int wrapWidth;
  boolean clickable;

  PointOfInterest(OrientationTable table, String id, int x, int y1, int y2,
          int index, String imageUrl, int hx, int hy, int width,
          boolean clickable) {
    this.table = table;
    yOffsets = new int[2];
    iconHotspot = new int[2];

    this.id = id;
    this.x = x;
    this.yOffsets[0] = y1;
    this.yOffsets[1] = y2;
    this.hitRadius = table.iconSize >> 3;
    this.iconIndex = index;
    this.titleImage = table.p(imageUrl);
    this.iconHotspot[0] = hx;
    this.iconHotspot[1] = hy;
    this.wrapWidth = width;
    this.clickable = clickable;
  }

  public void release() {
    if (this.titleImage != null) {
      table.ce.b(this.titleImage);
    }
    this.titleImage = null;
  }

  public void draw(int scroll, int mode, int offset) {

    int x1 = x - scroll;
    int u = (table.iconSize >> 1) + scroll;
    // When u exceeds both wrapWidth and x + wrapWidth, the point is drawn a full wrapWidth further
    // along.
    if (u > wrapWidth && (x + wrapWidth) < u) {
      x1 += wrapWidth;
    }

    // The tag icon is placed by its hotspot taken from the strip's navigator, scaled by
    // table.scale and shifted down by the mode's offset.
    if (OrientationTable.c(x1) < PApplet.n(((float) table.iconSize) * 0.7f)) {
      int absX = x1 + (table.iconSize >> 1);
      table.a(table.navigator.getTagIcon(iconIndex),
              PApplet.n(
                  (absX - table.navigator.getTagHotspotX(iconIndex)) * table.scale),
              PApplet.n(
              (yOffsets[mode] - table.navigator.getTagHotspotY(iconIndex)) *
                  table.scale) + offset,
              PApplet.n(table.navigator.getTagIcon(iconIndex).bM * table.scale),
              PApplet.n(table.navigator.getTagIcon(iconIndex).bN * table.scale));
      if (OrientationTable.c(x1) < hitRadius) {
        table.a(this.titleImage,
                PApplet.n((absX - iconHotspot[0]) * table.scale),
                PApplet.n(
                (yOffsets[mode] - iconHotspot[1]) * table.scale) + offset,
                PApplet.n(this.titleImage.bM * table.scale),
                PApplet.n(this.titleImage.bN * table.scale));
      }
    }
  }

  /**
   * Non-clickable points are never hit. Within 1.2 icon sizes, the title image's rectangle is
   * tested when the point is closer than hitRadius, otherwise the tag icon's, matching what draw
   * shows; edges count as inside.
   */
  public boolean isHit(int mx, int my, int scroll, int mode, int offset) {
    boolean isHit = false;

    if (clickable) {
      int tabX = x - scroll;
      int absX = (table.iconSize >> 1) + tabX;
      if (OrientationTable.c(
              scroll - x) < PApplet.n(1.2f * table.iconSize)) {
        int left;
        int top;
        int w;
        int h;

        // close points are hit on their title image, the others on their tag icon
        if (OrientationTable.c(scroll - x) < hitRadius) {
          left = PApplet.n(
              (absX - iconHotspot[0]) * table.scale);
          top = PApplet.n(
                  (yOffsets[mode] - iconHotspot[1]) *
                          table.scale) + offset;
          w = PApplet.n(
              this.titleImage.bM * table.scale);
          h = PApplet.n(
              this.titleImage.bN * table.scale);
        } else {
          left =  PApplet.n(
              (absX - table.navigator.getTagHotspotX(iconIndex)) * table.scale);
          top = PApplet.n(
              (yOffsets[mode] - table.navigator.getTagHotspotY(iconIndex)) *
              table.scale) + offset;
          w =  PApplet.n(
                  table.navigator.getTagIcon(iconIndex).bM * table.scale);
          h =  PApplet.n(
                  table.navigator.getTagIcon(iconIndex).bN * table.scale);
        }

        isHit = (left <= mx && mx <= left + w &&
                 top  <= my && my <= top + h);
      }
    }

    return isHit;
  }

  public String getId() {
    return this.id;
  }

  public int getX() {
    return x;
  }
}
