/*
 * Shows a cube panorama through a separate PGraphics3D renderer and turns the view with momentum
 * that decays each frame. setup reads directories and JSON from the launching intent, loadConfig
 * loads the face images, tag icons and hotspots, and setup then sizes the back and optional next
 * buttons; draw keeps calling setup until it finishes. Each frame, draw rotates and draws the
 * cube, passes the renderer to a over the full ck by cl area, updates every hotspot and draws the
 * buttons. f tests the point (cm, cn) against those buttons and the hotspots' last rectangles, and
 * each exit path sets a result code before finish.
 */
package com.briravio.android.immersivepano;

import android.content.Intent;

import processing.core.PApplet;
import processing.core.k;
import processing.core.m;

public class immersivePano extends PApplet {
    m backIcon;
    m nextIcon;
    m [] tagIcons;
    m [] cubeFaces;
    PanoHotspot [] hotspots;
    /**
     * Per tag icon, the anchor pair from "tag icon hotspot", indexed like tagIcons.
     */
    int [][] tagIconHotspots;
    k renderer;
    /**
     * View angles in degrees; pitch is clamped to -90..90 each frame, yaw is never wrapped.
     */
    float pitch;
    float yaw;
    /**
     * Ratio of d(cl) to the 750 reference height; multiplies every icon size and anchor.
     */
    float scale;
    float aspectRatio;
    float fov;
    /**
     * Both come from the config and shift the cube's yaw rotation by refImageAzimuth - refAzimuth.
     */
    float refAzimuth;
    float refImageAzimuth;
    /**
     * Added to pitch and yaw each frame, then multiplied by 0.95.
     */
    float pitchVelocity;
    float yawVelocity;
    float tanHalfFovX;
    float tanHalfFovY;
    float faceScaleX;
    float faceScaleY;
    int scaledWidth;
    /**
     * Number of entries in hotspots; 0 when the config has no "PoI", in which case hotspots stays
     * null.
     */
    int hotspotCount;
    String ncDir;
    String baseDir;
    String lfDir;
    String nextId;
    /**
     * Set by loadConfig when the config has "next id"; gates loading, drawing and clicking the
     * next button.
     */
    boolean hasNext;
    boolean ready;
    int[] backButtonPos;
    int[] backButtonSize;
    int[] nextButtonPos;
    int[] nextButtonSize;
    boolean cubeInitialized = false;

    public immersivePano() {
        this.backButtonPos = new int[2];
        this.backButtonSize = new int[2];
        this.hasNext = false;
        this.nextButtonPos = new int[2];
        this.nextButtonSize = new int[2];
        this.ready = false;
        this.cubeFaces = new m[6];
        this.pitch = 0.0F;
        this.yaw = 90.0F;
        this.pitchVelocity = 0.0F;
        this.yawVelocity = 0.0F;
    }

    @Override
    public void setup() {
        this.l(0);
        // Returning here leaves ready false, so draw calls setup again on the next frame.
        if (this.ck < this.cl) {
            return;
        }
        // Same renderer class name that sketchRenderer reports.
        renderer = a(ck, cl, "processing.opengl.PGraphics3D");
        // sizes are scaled against a reference screen height
        float referenceHeight = 750.0F;
        this.scale = d(cl) / referenceHeight;
        this.scaledWidth = n(ck / this.scale);
        Intent intent = getIntent();
        // The directories must be read before loadConfig, since the image loaders prefix them; an
        // absent extra leaves the field null and images load by bare name.
        if (intent != null && intent.hasExtra("baseDir")) {
            this.baseDir = intent.getExtras().getString("baseDir");
        }
        if (intent != null && intent.hasExtra("ncDir")) {
            this.ncDir = intent.getExtras().getString("ncDir");
        }
        if (intent != null && intent.hasExtra("lfDir")) {
            this.lfDir = intent.getExtras().getString("lfDir");
        }
        String json = null;
        if (intent != null && intent.hasExtra("json")) {
            json = intent.getExtras().getString("json");
        }
        // Without JSON the activity ends with result 2005, the code the back button also returns,
        // and ready stays false.
        if (json == null) {
            this.setResult(2005);
            this.finish();
            return;
        }
        // loadConfig runs outside the try, so a failure there leaves setup before ready is set.
        this.loadConfig(processing.a.b.a(json));
        try {
            // field of view of 60 degrees
            this.fov = 1.0471976F;
            this.aspectRatio = d(ck) * this.aspectRatio / d(cl);
            this.tanHalfFovX = g(this.fov);
            this.tanHalfFovY = g(this.aspectRatio);
            this.faceScaleX = d(this.ck >> 2) * this.tanHalfFovX;
            this.faceScaleY = d(this.cl >> 2) * this.tanHalfFovY;
            this.backIcon = loadLfImage("Back.png");
            // Position is half the icon's bM and bN, scaled, plus 10; f tests presses from this
            // position to position plus size.
            this.backButtonPos[0] = n((this.backIcon.bM >> 1) * scale + 10.0F);
            this.backButtonPos[1] = n((this.backIcon.bN >> 1) * scale + 10.0F);
            this.backButtonSize[0] = n(scale * this.backIcon.bM);
            this.backButtonSize[1] = n(scale * this.backIcon.bN);
            if (this.hasNext) {
                this.nextIcon = loadLfImage("Next.png");
                // The next button's x starts from ck - 10 and moves left by 1.5 times its scaled
                // width.
                this.nextButtonPos[0] = this.ck - 10 - n(this.nextIcon.bM * 1.5F * scale);
                this.nextButtonPos[1] = n((this.nextIcon.bN >> 1) * scale + 10.0F);
                this.nextButtonSize[0] = n(scale * this.nextIcon.bM);
                this.nextButtonSize[1] = n(scale * this.nextIcon.bN);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Set even if the try block threw, so draw proceeds with whatever was loaded.
        this.ready = true;
    }

    /**
     * Keys back, left, front, right, up and down fill cubeFaces 0 to 5 in that order, which
     * drawCubeFaces relies on.
     */
    public void loadConfig(processing.a.b json) {
        this.cubeFaces[0] = this.loadNcImage(json.b("back"));
        this.cubeFaces[1] = this.loadNcImage(json.b("left"));
        this.cubeFaces[2] = this.loadNcImage(json.b("front"));
        this.cubeFaces[3] = this.loadNcImage(json.b("right"));
        this.cubeFaces[4] = this.loadNcImage(json.b("up"));
        this.cubeFaces[5] = this.loadNcImage(json.b("down"));
        this.refImageAzimuth = (float)json.e("reference image azimuth");
        this.refAzimuth = (float)json.e("reference azimuth");
        // Presence of "next id" both stores the target id and enables the next button.
        if (json.i("next id")) {
            this.nextId = json.b("next id");
            this.hasNext = true;
        }

        int i;
        // Each entry gives an image loaded from baseDir and a two-number anchor; hotspots refer to
        // these by "tag icon index".
        if (json.i("tag icon")) {
            processing.a.a_2 icons = json.g("tag icon");
            int tagIconCount = icons.a();
            this.tagIconHotspots = new int[tagIconCount][2];
            this.tagIcons = new m[tagIconCount];

            for(i = 0; i < tagIconCount; ++i) {
                processing.a.b icon = icons.e(i);
                processing.a.a_2 rect = icon.g("tag icon hotspot");
                this.tagIconHotspots[i][0] = rect.b(0);
                this.tagIconHotspots[i][1] = rect.b(1);
                this.tagIcons[i] = this.loadBaseImage( icon.b("tag icon"));
            }
        }

        this.hotspotCount = 0;
        // Each PoI supplies id, azimuth, "site" as elevation, tag icon index, title icon and its
        // anchor pair; clickable is the negation of waypoint.i("clickable").
        if (json.i("PoI")) {
            processing.a.a_2 waypoints = json.g("PoI");
            this.hotspots = new PanoHotspot[waypoints.a()];
            this.hotspotCount = waypoints.a();

            for(i = 0; i < waypoints.a(); ++i) {
                processing.a.b waypoint = waypoints.e(i);
                processing.a.a_2 tagHotspot = waypoint.g("title icon hotspot");
                boolean clickable = !waypoint.i("clickable");
                this.hotspots[i] = new PanoHotspot(this, waypoint.b("id"), waypoint.e("azimuth"), waypoint.e("site"), waypoint.c("tag icon index"), waypoint.b("title icon"), tagHotspot.b(0), tagHotspot.b(1), clickable);
            }
        }

    }

    @Override
    public int sketchWidth() {
        return cf;
    }

    @Override
    public int sketchHeight() {
        return cg;
    }

    @Override
    public String sketchRenderer() {
        return "processing.opengl.PGraphics3D";
    }

    /**
     * Six blocks, each opened with renderer.a(17) and closed with renderer.m(), passing one face
     * image to renderer.c unless cK is set, then four five-float calls with corners at ±20 and 0/1
     * pairs. The blocks use faces 0, 2, 5, 4, 3, 1 (back, front, down, up, right, left), and in
     * each one of the first three arguments stays at 20 or -20.
     */
    public void drawCubeFaces() {
        renderer.a(17);
        if (!this.cK) {
            renderer.c(this.cubeFaces[0]);
        }

        renderer.a(20.0F, -20.0F, 20.0F, 0.0F, 0.0F);
        renderer.a(20.0F, 20.0F, 20.0F, 0.0F, 1.0F);
        renderer.a(-20.0F, 20.0F, 20.0F, 1.0F, 1.0F);
        renderer.a(-20.0F, -20.0F, 20.0F, 1.0F, 0.0F);
        renderer.m();
        renderer.a(17);
        if (!this.cK) {
            renderer.c(this.cubeFaces[2]);
        }

        renderer.a(-20.0F, -20.0F, -20.0F, 0.0F, 0.0F);
        renderer.a(-20.0F, 20.0F, -20.0F, 0.0F, 1.0F);
        renderer.a(20.0F, 20.0F, -20.0F, 1.0F, 1.0F);
        renderer.a(20.0F, -20.0F, -20.0F, 1.0F, 0.0F);
        renderer.m();
        renderer.a(17);
        if (!this.cK) {
            renderer.c(this.cubeFaces[5]);
        }

        renderer.a(-20.0F, 20.0F, -20.0F, 0.0F, 0.0F);
        renderer.a(-20.0F, 20.0F, 20.0F, 0.0F, 1.0F);
        renderer.a(20.0F, 20.0F, 20.0F, 1.0F, 1.0F);
        renderer.a(20.0F, 20.0F, -20.0F, 1.0F, 0.0F);
        renderer.m();
        renderer.a(17);
        if (!this.cK) {
            renderer.c(this.cubeFaces[4]);
        }

        renderer.a(20.0F, -20.0F, 20.0F, 1.0F, 0.0F);
        renderer.a(-20.0F, -20.0F, 20.0F, 0.0F, 0.0F);
        renderer.a(-20.0F, -20.0F, -20.0F, 0.0F, 1.0F);
        renderer.a(20.0F, -20.0F, -20.0F, 1.0F, 1.0F);
        renderer.m();
        renderer.a(17);
        if (!this.cK) {
            renderer.c(this.cubeFaces[3]);
        }

        renderer.a(20.0F, -20.0F, -20.0F, 0.0F, 0.0F);
        renderer.a(20.0F, 20.0F, -20.0F, 0.0F, 1.0F);
        renderer.a(20.0F, 20.0F, 20.0F, 1.0F, 1.0F);
        renderer.a(20.0F, -20.0F, 20.0F, 1.0F, 0.0F);
        renderer.m();
        renderer.a(17);
        if (!this.cK) {
            renderer.c(this.cubeFaces[1]);
        }

        renderer.a(-20.0F, -20.0F, 20.0F, 0.0F, 0.0F);
        renderer.a(-20.0F, 20.0F, 20.0F, 0.0F, 1.0F);
        renderer.a(-20.0F, 20.0F, -20.0F, 1.0F, 1.0F);
        renderer.a(-20.0F, -20.0F, -20.0F, 1.0F, 0.0F);
        renderer.m();
    }

    @Override
    public void draw() {
        // Nothing is drawn while cK is set; later steps check it again so a frame can stop
        // partway.
        if (!this.cK) {
            this.l(0);
            if (!this.ready) {
                this.setup();
            }

            if (this.ready) {
                try {
                    renderer.d();
                    // Runs once; if it throws before cubeInitialized is set, it is retried next
                    // frame.
                    if (!this.cubeInitialized) {
                        // Half of cl divided by g(fov/2); the last two arguments below are one
                        // tenth and ten times this, a ratio of 100.
                        float eyeDistance = (float)cl / 2.0F;
                        eyeDistance /= g(this.fov / 2.0F);
                        renderer.b(1);
                        renderer.r(0);
                        renderer.p(d(44, 48, 32));
                        renderer.h(this.fov, d(ck) / d(cl), eyeDistance / 10.0F, eyeDistance * 10.0F);
                        this.cubeInitialized = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                renderer.v(0);
                renderer.a((float)(ck / 2), (float)(cl / 2), 0.0F, (float)(ck / 2), (float)(cl / 2), -100.0F, 0.0F, 1.0F, 0.0F);
                renderer.B();
                renderer.u();
                renderer.b(ck / 2.0F, cl / 2.0F, -100.0F);
                // pitch is clamped before use but changed afterwards by pitchVelocity, so it can
                // leave -90..90 until the next frame clamps it.
                if (this.pitch < -90.0F) {
                    this.pitch = -90.0F;
                }

                if (this.pitch > 90.0F) {
                    this.pitch = 90.0F;
                }

                renderer.e(i(this.pitch));
                // The cube rotation adds 270 and the reference offset; hotspots below get only yaw
                // + 270.
                renderer.f(i(this.yaw + 270.0F + this.refImageAzimuth - this.refAzimuth));
                this.pitch += this.pitchVelocity;
                this.yaw += this.yawVelocity;
                // After 14 frames about 0.49 of the speed remains.
                this.pitchVelocity *= 0.95F;
                this.yawVelocity *= 0.95F;
                // While cu is set, a difference of 50 in cm - co lowers yawVelocity by 0.5 per
                // frame; the cn - cp term raises pitchVelocity the same way.
                if (this.cu) {
                    this.pitchVelocity += 0.01F * (this.cn - this.cp);
                    this.yawVelocity -= 0.01F * (this.cm - this.co);
                }

                renderer.g(90.0F);
                if (!this.cK) {
                    this.drawCubeFaces();
                }

                renderer.v();
                renderer.e();
                if (!this.cK) {
                    // Drawn first, so hotspots and buttons go on top.
                    this.a(this.renderer, 0.0F, 0.0F, (float)this.ck, (float)this.cl);
                }

                // Each update stores the rectangle f hit-tests against.
                for(int i = 0; i < this.hotspotCount && !this.cK; ++i) {
                    this.hotspots[i].update(this.pitch, this.yaw + 270.0F);
                }

                if (!this.cK) {
                    this.a(this.backIcon, this.backButtonPos[0], this.backButtonPos[1], this.backButtonSize[0], this.backButtonSize[1]);
                }

                if (this.hasNext && !this.cK) {
                    this.a(this.nextIcon, this.nextButtonPos[0], this.nextButtonPos[1], this.nextButtonSize[0], this.nextButtonSize[1]);
                }
            }
        }

    }

    /**
     * Checks the next button, then the back button, then hotspots in array order; the first
     * hotspot hit wins and the return stops the scan. Next and hotspot hits return RESULT_OK with
     * "targetIFOI" set to the next id or hotspot id; back returns 2005.
     */
    @Override
    public void f() {
        if (this.hasNext && this.nextButtonPos[0] <= this.cm && this.cm <= this.nextButtonPos[0] + this.nextButtonSize[0] && this.nextButtonPos[1] <= this.cn && this.cn <= this.nextButtonPos[1] + this.nextButtonSize[1]) {
            Intent intent = new Intent();
            intent.putExtra("targetIFOI", this.nextId);
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else if (this.backButtonPos[0] <= this.cm && this.cm <= this.backButtonPos[0] + this.backButtonSize[0] && this.backButtonPos[1] <= this.cn && this.cn <= this.backButtonPos[1] + this.backButtonSize[1]) {
            this.setResult(2005);
            this.finish();
        } else {
            for(int i = 0; i < this.hotspotCount; ++i) {
                if (this.hotspots[i].hitTest(this.cm, this.cn)) {
                    Intent intent = new Intent();
                    intent.putExtra("targetIFOI", this.hotspots[i].getId());
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                    return;
                }
            }
        }

    }

    /**
     * After super.b, each image is passed to ce.b and its own b and its field nulled; the null
     * checks let a second call skip what is already gone.
     */
    @Override
    public void b() {
        super.b();
        int i;
        if (this.cubeFaces != null) {
            for(i = 0; i < this.cubeFaces.length; ++i) {
                if (this.cubeFaces[i] != null) {
                    this.ce.b(this.cubeFaces[i]);
                    this.cubeFaces[i].b();
                }
            }

            this.cubeFaces = null;
        }

        if (this.backIcon != null) {
            this.ce.b(this.backIcon);
            this.backIcon.b();
            this.backIcon = null;
        }

        if (this.nextIcon != null) {
            this.ce.b(this.nextIcon);
            this.nextIcon.b();
            this.nextIcon = null;
        }

        if (this.tagIcons != null) {
            for(i = 0; i < this.tagIcons.length; ++i) {
                this.ce.b(this.tagIcons[i]);
                this.tagIcons[i].b();
                this.tagIcons[i] = null;
            }

            this.tagIcons = null;
        }

        if (this.hotspots != null) {
            for(i = 0; i < this.hotspots.length; ++i) {
                this.hotspots[i].dispose();
            }

            this.hotspots = null;
        }

        if (this.renderer != null) {
            this.renderer.b();
            this.renderer = null;
        }

        // cJ is read before being set: only when it was false does b report 2005 and finish.
        boolean exitCalled = this.cJ;
        this.cJ = true;
        this.Z();
        if (!exitCalled) {
            this.setResult(2005);
            this.finish();
        }

    }

    /**
     * Each loader prefixes its directory, which ends in "/" as PanoLaunchAction passes it; ncDir
     * serves cube faces and title icons, lfDir the buttons, baseDir the tag icons.
     */
    public m loadNcImage(String image) {
        return this.p(this.ncDir != null ? this.ncDir + image : image);
    }

    public m loadLfImage(String image) {
        return this.p(this.lfDir != null ? this.lfDir + image : image);
    }

    public m loadBaseImage(String image) {
        return this.p(this.baseDir != null ? this.baseDir + image : image);
    }
}
