/*
 * Models a panoramic strip made of sectorCount sectors, each sectorWidth wide, built from one JSON
 * entry that holds full and half screen image paths, a reference azimuth, tag icons and points of
 * interest. The constructor fills screenPaths, derives originOffset, cycleLength and scale, and
 * files every point into a per-sector bucket sorted by x. Each draw first calls update, which sets
 * scrollOffset from the compass angle or from decaying drag, wraps it into one cycle and keeps
 * three neighbouring sector images loaded; draw then renders those sectors and the points in their
 * buckets. findHit walks the same three buckets and leaves hitIndex for getHitTitle, and release
 * hands every image back through table.ce.b.
 */
package com.briravio.android.orientationtable;

import processing.a.a_2;
import processing.a.b;
import processing.core.PApplet;
import processing.core.m;

class OrientationStrip {

  final OrientationTable table;

  String id;
  boolean hasFullScreen;
  boolean hasHalfScreen;
  int[] offsets;
  PointOfInterest[] points;
  int pointCount;
  /**
   * Holds the sector just left of leftIndex (index leftIndex - 1, wrapping), so stepping back one
   * sector needs no fresh load.
   */
  m currentImage;
  /**
   * Images for leftIndex, centerIndex and rightIndex, in that order.
   */
  m[] sectorImages;
  m[] tagIcons;
  int[][] tagHotspots;
  int tagCount;
  int sectorCount;
  int sectorWidth;
  int referenceAbscissa;
  float referenceAzimuth;
  /**
   * Strip offset that ties the reference azimuth to the compass angle in update.
   */
  int originOffset;
  /**
   * Per-sector rows of point indices sorted by x; bucketSizes says how many entries of each row
   * are in use.
   */
  int[][] pointBuckets;
  int[] bucketSizes;
  float viewAngle;
  /**
   * sectorCount * sectorWidth, one full turn of the strip.
   */
  int cycleLength;
  int leftIndex;
  int centerIndex;
  int rightIndex;
  float scale;
  /**
   * 0 for full screen and 1 for half screen; it indexes the second column of screenPaths, offsets
   * and each point's y offsets.
   */
  int mode;
  /**
   * Mode whose images are currently loaded, or -1 when neither screen set has a path, which
   * switches off image handling in update.
   */
  int activeSide;
  int scrollOffset;
  int hitIndex;
  boolean hitFound;
  /**
   * One row per sector: column 0 holds the full-screen path and column 1 the half-screen path,
   * each prefixed with noConnexionDir or nothing.
   */
  String[][] screenPaths;

  OrientationStrip(OrientationTable table, b jsonPoI) {
    this.table = table;

    sectorImages = new m[3];
    leftIndex = 0;
    centerIndex = 1;
    rightIndex = 2;
    offsets = new int[2];
    // Used only when neither screen array is present; each array that is present overwrites it
    // with its own length, the half-screen one last.
    sectorCount = 6;

    id = jsonPoI.b("id");

    this.hasFullScreen = true;
    if (jsonPoI.i("full-screen")) {
      a_2 jsonScreens = jsonPoI.g("full-screen");

      this.sectorCount = jsonScreens.a();
      this.screenPaths = new String[this.sectorCount][2];
      // hasFullScreen stays true only when the array holds at least one non-empty path.
      boolean found = false;
      String fullScreenDir = table.noConnexionDir == null? "": table.noConnexionDir;

      for (int i = 0; i < this.sectorCount; ++i) {
        String imagePath = jsonScreens.a(i);
        if (imagePath != null && imagePath.length() != 0) {
          if (imagePath.startsWith("/")) {
            imagePath.substring(1);
          }
          this.screenPaths[i][0] = fullScreenDir +
              jsonScreens.a(i);
          found = true;
        }
      }
      if (!found) {
        this.hasFullScreen = false;
      }
    } else {
      this.hasFullScreen = false;
    }

    this.hasHalfScreen = true;
    if (jsonPoI.i("half-screen")) {
      a_2 jsonScreens = jsonPoI.g("half-screen");

      this.sectorCount = jsonScreens.a();
      // Reuses the rows made for the full-screen set so that both columns live in one table.
      if (this.screenPaths == null) {
        this.screenPaths = new String[this.sectorCount][2];
      }
      boolean found = false;
      String halfScreenDir = table.noConnexionDir == null? "": table.noConnexionDir;

      for (int i = 0; i < this.sectorCount; ++i) {
        String imagePath = jsonScreens.a(i);
        if (imagePath != null && imagePath.length() != 0) {
          this.screenPaths[i][1] = halfScreenDir + imagePath;
          found = true;
        }
      }
      if (!found) {
        this.hasHalfScreen = false;
      }
    } else {
      this.hasHalfScreen = false;
    }

    // Defaults: a 360 degree view, abscissa and origin 0, and a sector width of 1000 unless a
    // first sector image supplies its bM.
    this.viewAngle = 360;
    this.referenceAbscissa = 0;
    this.referenceAzimuth = (float) jsonPoI.e("reference azimuth");
    this.originOffset = 0;
    this.sectorWidth = 1000;

    if (jsonPoI.i("angle of view")) {
      this.viewAngle = (float) jsonPoI.e("angle of view");
    }
    if (jsonPoI.i("reference abscissa")) {
      this.referenceAbscissa = jsonPoI.c("reference abscissa");
    }
    // Full screen is preferred; startIndex stays -1 when no screen image exists, which leaves all
    // images unloaded and sectorWidth at 1000.
    int startIndex = -1;
    if (this.hasFullScreen) {
      this.mode = 0;
      startIndex = 0;
    } else if (this.hasHalfScreen) {
      this.mode = 1;
      startIndex = 1;
    } else {
      this.mode = 0; // default mode when no screen image is available
    }
    if (startIndex != -1) {
      this.sectorImages[0] = table.p(screenPaths[leftIndex][startIndex]);
      this.sectorWidth = this.sectorImages[0].bM;
      this.sectorImages[1] = table.q(screenPaths[centerIndex][startIndex]);
      this.sectorImages[2] = table.q(screenPaths[rightIndex][startIndex]);
      // Since leftIndex is 0 here, this loads the last sector into currentImage.
      loadCenterImage(leftIndex, startIndex);
    }
    this.activeSide = startIndex;
    // Example: 6 sectors of 1000, reference azimuth 90, view angle 360 and abscissa 0 give 0 -
    // 6000 * 90 / 360 = -1500 before PApplet.n.
    this.originOffset = PApplet.n(0 + referenceAbscissa - sectorCount * sectorWidth * referenceAzimuth / viewAngle);
    this.cycleLength = this.sectorCount*this.sectorWidth;

    this.scale = PApplet.d(this.cycleLength) / this.viewAngle;

    // Each tag icon entry carries a two-value hotspot and an image loaded through loadBaseImage;
    // points refer to these by their tag icon index.
    a_2 jsonTagIcon = jsonPoI.g("tag icon");

    tagCount = jsonTagIcon.a();
    tagHotspots = new int[tagCount][2];
    tagIcons = new m[tagCount];
    for (int i = 0; i < tagCount; ++i) {
      b jsonIcon = jsonTagIcon.e(i);
      a_2 jsonHotspot = jsonIcon.g("tag icon hotspot");

      tagHotspots[i][0] = jsonHotspot.b(0);
      tagHotspots[i][1] = jsonHotspot.b(1);
      tagIcons[i] = table.loadBaseImage(jsonIcon.b("tag icon"));
    }

    a_2 array = jsonPoI.g("PoI");

    points = new PointOfInterest[array.a()];
    pointCount = array.a();
    // Each row is sized to pointCount so that a single sector could hold every point.
    pointBuckets = new int[sectorCount][pointCount];
    bucketSizes = new int[sectorCount];
    for (int i = 0; i < sectorCount; ++i) {
      bucketSizes[i] = 0;
    }
    for (int i = 0; i < array.a(); ++i) {
      b poi = array.e(i);
      a_2 iconTitleHotspot = poi.g("title icon hotspot");

      // With a half-screen set, the point's second y slot gets the half-screen y; otherwise both
      // slots get the full-screen y.
      int yOffset = hasHalfScreen? poi.c("y half-screen"):
             poi.c("y full-screen");
      String iconTitle = poi.b("title icon");
      if (table.noConnexionDir != null) {
        // Drops the title's leading slash when the directory already ends in one, so "dir/" with
        // "/a.png" becomes "dir/a.png".
        if (table.noConnexionDir.endsWith("/") &&
            iconTitle.startsWith("/")) {
          iconTitle = table.noConnexionDir + iconTitle.substring(1);
        } else {
          iconTitle = table.noConnexionDir + iconTitle;
        }
      }
      boolean clickable = true;
      if (poi.i("clickable")) {
        clickable = false;
      }
      // cycleLength becomes the point's wrap width.
      this.points[i] = new PointOfInterest(table, poi.b("id"),
              poi.c("x"),
              poi.c("y full-screen"),
      yOffset,
              poi.c("tag icon index"),
              iconTitle,
              iconTitleHotspot.b(0),
              iconTitleHotspot.b(1),
              this.cycleLength,
              clickable);
      addToBucket(i);
    }

    offsets[0] = 0;
    offsets[1] = 0;
    // offsets[1] is the vertical shift for half mode; it stays 0 without a half-screen set.
    if (hasHalfScreen) {
      offsets[1] = table.cl -
              PApplet.n(table.halfLayoutSize*table.cl / table.fullLayoutSize);
    }
}

  /**
   * Loads the sector before currentIndex into currentImage and wraps index 0 to the last sector:
   * with 6 sectors, index 0 loads sector 5 and index 3 loads sector 2.
   */
  private void loadCenterImage(int currentIndex, int currentMode) {

    if (currentIndex == 0) {
      currentImage = table.q(screenPaths[sectorCount - 1][currentMode]);
    } else {
      currentImage = table.q(screenPaths[currentIndex - 1][currentMode]);
    }
  }

  /**
   * Hands each held image to table.ce.b and drops the references; points and tagIcons become null,
   * so draw and findHit cannot run afterwards.
   */
  public void release() {
    for (int i = 0; i < 3; ++i) {
      if (sectorImages[i] != null) {
        table.ce.b(sectorImages[i]);
      }
      sectorImages[i] = null;
    }
    if (currentImage != null) {
      table.ce.b(currentImage);
    }
    currentImage = null;

    for (int i = 0; i < this.pointCount; ++i) {
      points[i].release();
      points[i] = null;
    }

    points = null;

    for (int i = 0; i < this.tagCount; ++i) {
      if (tagIcons[i] != null) {
        table.ce.b(tagIcons[i]);
      }
      tagIcons[i] = null;
    }

    tagIcons = null;
  }

  /**
   * Recomputes scrollOffset and the three visible sector indices, then brings the loaded images in
   * line with them; draw calls it before each frame.
   */
  void update(float angle) {
    int leftPreviousIndex = leftIndex;
    int centerPreviousIndex = centerIndex;
    int rightPreviousIndex = rightIndex;

    if (table.useCompass && table.compassIndex == 1) {
      // In compass mode the offset follows the angle at scale units per degree, against
      // originOffset, shifted by half an icon.
      scrollOffset = PApplet.n(- originOffset - scale*angle +
              (table.iconSize >> 1));
    } else {
      // Without the compass, drag keeps inertia: unless a touch is outside, dragOffset shrinks by
      // 0.8 before it is added, so a drag of 10 adds 8, then 6.4, and so on.
      if (!table.touchedOutside) {
        table.dragOffset *= 0.8;
      }
      scrollOffset += table.dragOffset;
    }

    // bring the scroll offset back towards one cycle
    if (scrollOffset < -cycleLength) {
      // With cycleLength 6000, -13500 becomes -13500 + 12000 = -1500 and 2500 becomes 2500 - 6000
      // = -3500, so the offset ends in [-cycleLength, 0].
      scrollOffset -= ((int) (((float) scrollOffset) / ((float) cycleLength))) * cycleLength;
    } else if (scrollOffset > 0) {
      scrollOffset -= ((int) (1 + ((float) scrollOffset) / ((float) cycleLength))) * cycleLength;
    }
    // Floors to the sector under the view; the sector width is added so that an offset of zero
    // maps to sector 1.
    int newCenterIndex = PApplet.k(((sectorWidth - scrollOffset) % cycleLength + 0.0f) /
            (0.0f + sectorWidth));

    int newLeftIndex;
    int newRightIndex;
    // Neighbours wrap around the ring: centre 0 takes the last sector on its left, the last sector
    // takes 0 on its right, and a negative index is first raised by sectorCount.
    if (newCenterIndex == 0) {
      newLeftIndex = sectorCount - 1;
      newRightIndex = 1;
    } else if (newCenterIndex == sectorCount - 1) {
      newLeftIndex = newCenterIndex - 1;
      newRightIndex = 0;
    } else if (newCenterIndex < 0) {
      newCenterIndex = sectorCount + newCenterIndex;
      newLeftIndex = newCenterIndex - 1;
      newRightIndex = 0;
    } else {
      newLeftIndex = newCenterIndex - 1;
      newRightIndex = newCenterIndex + 1;
    }
    if (activeSide != -1) {
      // A mode switch reloads all three sectors from the new column, but only when the strip has
      // images for the requested mode; otherwise the old set stays on screen.
      if (activeSide != mode) {
        if ((hasFullScreen && isFullScreen()) ||
                (hasHalfScreen && isHalfScreen())) {
          activeSide = mode;
          sectorImages[0] = table.p(screenPaths[newLeftIndex][activeSide]);
          sectorImages[1] = table.p(screenPaths[newCenterIndex][activeSide]);
          sectorImages[2] = table.p(screenPaths[newRightIndex][activeSide]);
          loadCenterImage(newLeftIndex, activeSide);
        }
      } else {
        if (newCenterIndex != centerIndex) {
          // Stepping one sector right: the old left image moves into currentImage and only the new
          // right sector is loaded.
          if (newLeftIndex == centerIndex) {
            currentImage = sectorImages[0];
            sectorImages[0] = sectorImages[1];
            sectorImages[1] = sectorImages[2];
            sectorImages[2] = table.q(
                    screenPaths[newRightIndex][activeSide]);
          } else if (newRightIndex == centerIndex) {
            // Stepping one sector left: the cached currentImage becomes the left image, and the
            // sector before the new left is loaded into the cache.
            sectorImages[2] = sectorImages[1];
            sectorImages[1] = sectorImages[0];
            sectorImages[0] = currentImage;
            loadCenterImage(newLeftIndex, activeSide);
          } else {
            // Jumps of more than one sector reload all three images.
            sectorImages[0] = table.p(
                    screenPaths[newLeftIndex][activeSide]);
            sectorImages[1] = table.p(
                    screenPaths[newCenterIndex][activeSide]);
            sectorImages[2] = table.p(
                    screenPaths[newRightIndex][activeSide]);
            loadCenterImage(newLeftIndex, activeSide);
          }
        }
      }
    }
    // The indices are committed last because the branches above compare against the previous
    // centerIndex.
    leftIndex = newLeftIndex;
    centerIndex = newCenterIndex;
    rightIndex = newRightIndex;
  }

  /**
   * The point's x divided by sectorWidth must land on a valid sector index.
   */
  public void addToBucket(int index) {
    int section = PApplet.k(PApplet.d(points[index].getX()) /
            PApplet.d(sectorWidth));
    if (bucketSizes[section] == 0) {
      pointBuckets[section][0] = index;
      bucketSizes[section] = 1;
    } else {
      // insert and keep the bucket sorted by abscissa
      pointBuckets[section][bucketSizes[section]] = index;
      // A single backward bubble pass is enough because the bucket was already sorted: x values
      // 100 and 400 plus 250 swap once to 100, 250, 400 and stop at 100, and an equal x stays
      // after the earlier point.
      boolean sorted = true;
      for (int i = bucketSizes[section] - 1; i >= 0 && sorted; --i) {
        if (points[pointBuckets[section][i]].getX() >
                points[pointBuckets[section][i + 1]].getX()) {
          int temp = pointBuckets[section][i];
          pointBuckets[section][i] = pointBuckets[section][i + 1];
          pointBuckets[section][i + 1] = temp;
        } else {
          sorted = false;
        }
      }
      bucketSizes[section]++;
    }
  }

  public float getPixelsPerDegree() {
    return (viewAngle * table.ck) /
            (cycleLength * table.scale);
  }

  public m getTagIcon(int index) {
    return this.tagIcons[index];
  }

  /**
   * Draws up to three sector images, then the points of the three visible buckets.
   */
  void draw(float angle) {
    update(angle);
    int nextAbscissa = scrollOffset + centerIndex*sectorWidth;
    // With sector 0 at the centre it sits at the wrap, so it is drawn one cycle further along.
    if (centerIndex == 0) {
      nextAbscissa += cycleLength;
    }
    int previousAbscissa = scrollOffset + leftIndex* sectorWidth;
    int abscissa = scrollOffset + rightIndex* sectorWidth;
    // The right sector moves one cycle along when it is sector 0 or when it would otherwise start
    // left of the centre one.
    if (rightIndex == 0 || abscissa < nextAbscissa) {
      abscissa += cycleLength;
    }

    // Sector images are drawn only when the current mode has a screen set, and any image whose bM
    // is not positive is skipped.
    if ((hasFullScreen && isFullScreen()) ||
            (hasHalfScreen && isHalfScreen())) {
      if (sectorImages[0].bM > 0) {
        table.a(sectorImages[0], PApplet.n(previousAbscissa * table.scale),
                    PApplet.n(offsets[activeSide]),
                    PApplet.n(sectorImages[0].bM * table.scale),
                PApplet.n(sectorImages[0].bN *
                        table.scale));
      }
      if (sectorImages[1].bM > 0) {
        table.a(sectorImages[1], PApplet.n(nextAbscissa * table.scale),
                    PApplet.n(offsets[activeSide]),
                    PApplet.n(sectorImages[1].bM * table.scale),
                PApplet.n(sectorImages[1].bN *
                        table.scale));
      }
      if (sectorImages[2].bM > 0) {
        table.a(sectorImages[2], PApplet.n(abscissa * table.scale),
                    PApplet.n(offsets[activeSide]),
                    PApplet.n(sectorImages[2].bM * table.scale),
                PApplet.n(sectorImages[2].bN *
                        table.scale));
      }
    }
    // Points get half an icon minus the scroll offset as their shift, the same value findHit uses.
    int offset = (table.iconSize >> 1) - scrollOffset;
    for (int i = 0; i < this.bucketSizes[leftIndex]; ++i) {
      points[pointBuckets[leftIndex][i]].draw(offset, mode, offsets[mode]);
    }
    for (int i = 0; i < this.bucketSizes[centerIndex]; ++i) {
      points[pointBuckets[centerIndex][i]].draw(offset, mode, offsets[mode]);
    }
    for (int i = 0; i < this.bucketSizes[rightIndex]; ++i) {
      points[pointBuckets[rightIndex][i]].draw(offset, mode, offsets[mode]);
    }
  }

  public int getTagHotspotX(int tagIndex) {
    return this.tagHotspots[tagIndex][0];
  }

  public void setFullScreen() {
    mode = 0;
  }

  public int getTagHotspotY(int tagIndex) {
    return this.tagHotspots[tagIndex][1];
  }

  public void setHalfScreen() {
    mode = 1;
  }

  public boolean isFullScreen() {
    return mode == 0;
  }

  public boolean isHalfScreen() {
    return mode == 1;
  }

  public int getHalfOffset() {
    return offsets[1];
  }

  /**
   * Tests the visible buckets from last entry to first, so within a bucket the point with the
   * highest x wins; each point is also tried one cycle back to catch wrap-around, and the first
   * hit ends all loops.
   */
  public boolean findHit() {
    hitFound = false;
    int offset = (table.iconSize >> 1) - scrollOffset;
    for (int i = this.bucketSizes[leftIndex] - 1; i >= 0 && !hitFound; --i) {
      if (points[pointBuckets[leftIndex][i]].isHit(
              table.cm, table.cn, offset, mode, offsets[mode]) ||
              points[pointBuckets[leftIndex][i]].isHit(table.cm,
                      table.cn, offset - cycleLength, mode, offsets[mode])) {

        hitIndex = pointBuckets[leftIndex][i];
        hitFound = true;
      }
    }
    for (int i = this.bucketSizes[centerIndex] - 1; i >= 0 && !hitFound; --i) {
      if (points[pointBuckets[centerIndex][i]].isHit(table.cm,
              table.cn, offset, mode, offsets[mode]) ||
              points[pointBuckets[centerIndex][i]].isHit(table.cm,
                      table.cn, offset - cycleLength, mode, offsets[mode])) {

        hitIndex = pointBuckets[centerIndex][i];
        hitFound = true;
      }
    }
    for (int i = this.bucketSizes[rightIndex] - 1; i >= 0 && !hitFound; --i) {
      if (points[pointBuckets[rightIndex][i]].isHit(table.cm,
              table.cn, offset, mode, offsets[mode]) ||
              points[pointBuckets[rightIndex][i]].isHit(table.cm,
                      table.cn, offset - cycleLength, mode, offsets[mode])) {

        hitIndex = pointBuckets[rightIndex][i];
        hitFound = true;
      }
    }

    return hitFound;
  }

  /**
   * hitIndex is not reset when findHit fails, so this is meaningful only after findHit returned
   * true.
   */
  public String getHitTitle() {
    return this.points[hitIndex].getId();
  }

  public boolean hasHalfScreenMode() {
    return this.hasHalfScreen;
  }

  public boolean hasFullScreenMode() {
    return this.hasFullScreen;
  }

  public boolean isFullScreenOnly() {
    return this.hasFullScreen && !this.hasHalfScreen;
  }
}
