/*
 * Places one image, plus an optional alternate image shown while hovered, at an anchor point on
 * the visit chosen by an alignment keyword. The constructor reads the image names, alignment and
 * optional position from contentParams. setImage sets offset to the anchor for that alignment, and
 * the position then shifts it. load reads both images through visit.loadLocalImage. draw paints
 * the hover or normal image at offset, at scale times the normal image's bM and bN. contains tests
 * a point against that same box, and hide clears both the visible and the hovered state.
 */
package com.briravio.android.virtualVisit;

import processing.core.PApplet;
import processing.core.m;

class ImageOverlay  {
    final VirtualVisit visit;
    m image;
    m hoverImage;
    String imagePath;
    String hoverPath;
    boolean loaded;
    int[] offset;
    boolean visible;
    boolean hovered;
    boolean hasHover;
    float scale;


    ImageOverlay (VirtualVisit visit, String path, processing.a.b contentParams,
                  float scale) {
        this.visit = visit;
        this.offset = new int[2];
        visible = true;
        hovered = false;
        hasHover = false;
        this.scale = 1f;
        String align = contentParams.b ("align");
        // Both image names are appended to path. The hover name must be stored before setImage,
        // because setImage calls load, which reads hoverPath.
        hasHover =
            contentParams.i ("image on");
        if (hasHover) {
            hoverPath = path + contentParams.b ("image on");
            hovered = false;
        }
        // setImage overwrites offset with the alignment anchor, so it must come before the
        // position shift, which adds to offset.
        setImage (path + contentParams.b ("image"), align, scale);
        // The two position values are multiplied by visit.cl or visit.ck, or by half of them,
        // before PApplet.n. Example: with align CENTER and visit.cl 800, ph 0.1 gives 0.1*400 = 40
        // before conversion.
        if (contentParams.i ("position")) {
            float pw = contentParams.g ("position").c(0);
            float ph = contentParams.g ("position").c(1);
            // Rows centred vertically (CENTER, CENTER_RIGHT, CENTER_LEFT) scale ph by half of
            // visit.cl. The others use all of it.
            if (align.equals ("CENTER")
                    || align.equals ("CENTER_RIGHT")
                    || align.equals ("CENTER_LEFT")) {
                offset[1] += PApplet.n (ph
                               *PApplet.d (visit.cl >> 1));
            } else {
                offset[1] += PApplet.n (ph*PApplet.d (visit.cl));
            }
            // Columns centred horizontally (CENTER, TOP_CENTER, BOTTOM_CENTER) scale pw by half of
            // visit.ck. The other alignments use the whole of visit.ck.
            if (align.equals ("CENTER")
                    || align.equals ("TOP_CENTER")
                    || align.equals ("BOTTOM_CENTER")) {
                offset[0] += PApplet.n (pw
                               *PApplet.d (visit.ck >> 1));
            } else {
                offset[0] += PApplet.n (pw*PApplet.d (visit.ck));
            }
        }
    }

    public void show () {
        visible = true;
    }

    /**
     * Centred axes use visit.ck >> 1 or visit.cl >> 1. Edge alignments inset the anchor from 0,
     * visit.ck or visit.cl by half of the image's bM or bN times scale. Example: CENTER_RIGHT with
     * visit.ck 1000, bM 200 and scale 1.5 gives 1000 minus PApplet.n of 150. An unknown keyword
     * leaves offset unchanged.
     */
    public void setImage (String imagePath, String align, float scale) {
        this.imagePath = imagePath;
        load ();
        if (align.equals ("CENTER")) {
            offset[0] = visit.ck >> 1;
            offset[1] = visit.cl >> 1;
        } else
            if (align.equals ("CENTER_RIGHT")) {
                offset[0] = visit.ck - PApplet.n (PApplet.d (image.bM >> 1)*scale);
                offset[1] = visit.cl >> 1;
            } else
                if (align.equals ("CENTER_LEFT")) {
                    offset[0] = PApplet.n (PApplet.d (image.bM >> 1)*scale);
                    offset[1] = visit.cl >> 1;
                } else
                    if (align.equals ("TOP_LEFT")) {
                        offset[0] = PApplet.n (PApplet.d (image.bM >> 1)*scale);
                        offset[1] = PApplet.n (PApplet.d (image.bN >> 1)*scale);
                    } else
                        if (align.equals ("TOP_RIGHT")) {
                            offset[0] = visit.ck
                                - PApplet.n (PApplet.d (image.bM >> 1)*scale);
                            offset[1] = PApplet.n (PApplet.d (image.bN >> 1)*scale);
                        } else
                            if (align.equals ("TOP_CENTER")) {
                                offset[0] = visit.ck >> 1;
                                offset[1] = PApplet.n (PApplet.d (image.bN >> 1)*scale);
                            } else
                                if (align.equals ("BOTTOM_LEFT")) {
                                    offset[0] =
                                        PApplet.n (PApplet.d (image.bM >> 1)*scale);
                                    offset[1] = visit.cl
                                        - PApplet.n (PApplet.d (image.bN >> 1)*scale);
                                } else
                                    if (align.equals ("BOTTOM_RIGHT")) {
                                        offset[0] = visit.ck
                                            - PApplet.n (PApplet.d (image.bM >> 1)*scale);
                                        offset[1] = visit.cl
                                            - PApplet.n (PApplet.d (image.bN >> 1)*scale);
                                    } else
                                        if (align.equals ("BOTTOM_CENTER")) {
                                            offset[0] = visit.ck >> 1;
                                            offset[1] = visit.cl
                                                - PApplet.n (PApplet.d (image.bN>>1)*scale);
                                        }
        this.scale = scale;
        visible = true;
    }

    public void setHovered (boolean hovered) {
        this.hovered = hovered;
    }

    public boolean contains (float x, float y) {
        boolean fits;
        if (visible) {
            // Twice VirtualVisit.b of the distance from offset on each axis is compared with scale
            // times the image's bM and bN, edges included. A hidden overlay never matches.
            fits = VirtualVisit.b (offset[0] - x)*2.0f <= scale*PApplet.d (image.bM)
                && VirtualVisit.b (offset[1] - y)*2.0f <= scale*PApplet.d (image.bN);
        } else {
            fits = false;
        }
        return fits;
    }

    public void hide () {
        visible = false;
        hovered = false;
    }

    /**
     * Runs once: loaded is set even when a path is empty or a load yields null, so a missing image
     * is not retried.
     */
    public void load () {
        if (!loaded) {
            if (this.imagePath != null && this.imagePath.length() > 0) {
                image = visit.loadLocalImage (this.imagePath);
            }
            if (hasHover && (hoverPath != null && hoverPath.length() > 0)) {
                hoverImage = visit.loadLocalImage (hoverPath);
            }
            loaded = true;
        }
    }

    public void draw () {
        if (visible) {
            visit.ae();
            // Image mode 3 (CENTER) is set inside the pushed style, undone by af().
            visit.g (3);
            // Called here too, so drawing works even if nothing loaded the images before.
            load ();
            visit.ag();
            // While hovered with no hover image, nothing is drawn, and there is no fall-back to
            // the normal image. The hover image is sized from the normal image's bM and bN.
            if (hovered) {
                if (hoverImage != null) {
                    visit.a
                        (hoverImage, offset[0], offset[1],
                         scale*image.bM, scale*image.bN);
                }
            } else
                if (image != null) {
                    visit.a
                        (image, offset[0], offset[1],
                         scale*image.bM, scale*image.bN);
                }
            visit.af();
        }
    }
}
