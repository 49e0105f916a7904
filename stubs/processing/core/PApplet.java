// Stand-in for Processing for Android's PApplet (processing.core), under the shortened names the project calls (and the
// real names setup/draw/sketchWidth/sketchHeight/sketchRenderer that immersivePano overrides); written from its callers.
// As in Processing for Android 1.x/2.x the sketch is an Activity. onCreate sizes the sketch and runs setup once; then
// draw runs one frame at a time on the main looper (a Handler posts each frame, the first as soon as the activity is
// resumed), so a Robolectric test drives one frame by idling the main looper. onPause calls the pause hook b(), onResume
// the resume hook k(). Touches set mouseX/mouseY/pmouseX/pmouseY/mousePressed and call mousePressed f() / mouseReleased
// g(); keys go to the key handler. The math helpers do the real work. The renderer is not rebuilt: drawing goes to the
// main graphics ce (k), a Canvas over a Bitmap that a plain View shows after each frame.
package processing.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PApplet extends Activity {

    /** g: the main graphics the sketch draws on. */
    public k ce;

    /** displayWidth, displayHeight. */
    public int cf;
    public int cg;

    /** width, height of the sketch. */
    public int ck;
    public int cl;

    /** mouseX, mouseY, and their values at the previous frame (pmouseX, pmouseY). */
    public int cm;
    public int cn;
    public int co;
    public int cp;

    /** mousePressed. */
    public boolean cu;

    /** exitCalled: set by exit() (j). */
    public boolean cJ;

    /** finished: set once the sketch is disposed (Z) or the activity destroyed; no frame is drawn after. */
    public boolean cK;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            handleDraw();
        }
    };
    private long startMillis;
    private long frameInterval = 1000L / 60L;
    private boolean looping;
    private boolean setupDone;
    private View view;

    // ---------------------------------------------------------------- activity life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        cf = metrics.widthPixels;
        cg = metrics.heightPixels;
        ck = sketchWidth();
        cl = sketchHeight();
        ce = new k(ck, cl, sketchRenderer());
        view = new SketchView(this);
        setContentView(view);
        startMillis = SystemClock.uptimeMillis();
        setup();
        setupDone = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        k();
        if (setupDone && !cK) {
            looping = true;
            handler.removeCallbacks(frame);
            handler.post(frame);
        }
    }

    @Override
    protected void onPause() {
        b();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        looping = false;
        cK = true;
        handler.removeCallbacks(frame);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return a(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return a(keyCode, event);
    }

    private void handleDraw() {
        if (!looping || cK || isFinishing()) {
            return;
        }
        long start = SystemClock.uptimeMillis();
        draw();
        co = cm;
        cp = cn;
        if (view != null) {
            view.invalidate();
        }
        if (looping && !cK) {
            long elapsed = SystemClock.uptimeMillis() - start;
            handler.postDelayed(frame, Math.max(1L, frameInterval - elapsed));
        }
    }

    /** Shows the main graphics. */
    private static final class SketchView extends View {

        private final PApplet applet;

        SketchView(PApplet applet) {
            super(applet);
            this.applet = applet;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            k g = applet.ce;
            if (g != null && g.bitmap != null && !g.bitmap.isRecycled()) {
                canvas.drawBitmap(g.bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
        }
    }

    // ---------------------------------------------------------------- sketch hooks

    /** setup() under its real name; by default the short-named setup a(). */
    public void setup() {
        a();
    }

    /** draw() under its real name; by default the short-named draw c(). */
    public void draw() {
        c();
    }

    /** setup(). */
    public void a() {
    }

    /** draw(). */
    public void c() {
    }

    /** sketchWidth() under its real name; by default a_(). */
    public int sketchWidth() {
        return a_();
    }

    /** sketchHeight() under its real name; by default h(). */
    public int sketchHeight() {
        return h();
    }

    /** sketchRenderer() under its real name; by default i(). */
    public String sketchRenderer() {
        return i();
    }

    /** sketchWidth(): the display width. */
    public int a_() {
        return cf;
    }

    /** sketchHeight(): the display height. */
    public int h() {
        return cg;
    }

    /** sketchRenderer(). */
    public String i() {
        return "processing.core.PGraphics2D";
    }

    /** pause(), called when the activity pauses: stops the frame loop until resume. */
    public void b() {
        looping = false;
        handler.removeCallbacks(frame);
    }

    /** resume(), called when the activity resumes (before the frame loop restarts). */
    public void k() {
    }

    /** mousePressed(). */
    public void f() {
    }

    /** mouseReleased(). */
    public void g() {
    }

    /**
     * surfaceTouchEvent(event): keeps mouseX/mouseY/mousePressed up to date and calls mousePressed on a press and
     * mouseReleased on a release.
     */
    public boolean a(MotionEvent event) {
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            cm = co = x;
            cn = cp = y;
            cu = true;
            f();
            break;
        case MotionEvent.ACTION_MOVE:
            cm = x;
            cn = y;
            break;
        case MotionEvent.ACTION_UP:
            cm = x;
            cn = y;
            cu = false;
            g();
            break;
        case MotionEvent.ACTION_CANCEL:
            cu = false;
            break;
        default:
            break;
        }
        return true;
    }

    /** The key-down handler; by default the activity's own handling. */
    public boolean a(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /** exit(): ends the sketch and the activity. */
    public void j() {
        cJ = true;
        Z();
        finish();
    }

    /** dispose(): stops the frame loop for good. */
    public void Z() {
        looping = false;
        cK = true;
        handler.removeCallbacks(frame);
    }

    /** frameRate(fps). */
    public void a(float fps) {
        if (fps > 0f) {
            frameInterval = Math.max(1L, Math.round(1000.0 / fps));
        }
    }

    /** millis(): milliseconds since the sketch started. */
    public int X() {
        return (int) (SystemClock.uptimeMillis() - startMillis);
    }

    // ---------------------------------------------------------------- math

    /** max(a, b). */
    public static float a(float a, float b) {
        return Math.max(a, b);
    }

    /** abs(v). */
    public static float b(float v) {
        return Math.abs(v);
    }

    /** min(a, b). */
    public static float b(float a, float b) {
        return Math.min(a, b);
    }

    /** abs(v). */
    public static int c(int v) {
        return Math.abs(v);
    }

    /** max(a, b). */
    public static int c(int a, int b) {
        return Math.max(a, b);
    }

    /** sqrt(v). */
    public static float d(float v) {
        return (float) Math.sqrt(v);
    }

    /** float(v). */
    public static float d(int v) {
        return v;
    }

    /** min(a, b). */
    public static int d(int a, int b) {
        return Math.min(a, b);
    }

    /** sin(angle). */
    public static float e(float angle) {
        return (float) Math.sin(angle);
    }

    /** cos(angle). */
    public static float f(float angle) {
        return (float) Math.cos(angle);
    }

    /** tan(angle). */
    public static float g(float angle) {
        return (float) Math.tan(angle);
    }

    /** degrees(radians). */
    public static float h(float radians) {
        return (float) Math.toDegrees(radians);
    }

    /** radians(degrees). */
    public static float i(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    /** floor(v). */
    public static int k(float v) {
        return (int) Math.floor(v);
    }

    /** round(v). */
    public static int n(float v) {
        return Math.round(v);
    }

    /** println(text). */
    public static void o(String text) {
        System.out.println(text);
    }

    // ---------------------------------------------------------------- colours

    /** A gray level 0..255 as an opaque colour; any other value is taken as an ARGB colour already. */
    static int toColor(int grayOrArgb) {
        if (grayOrArgb >= 0 && grayOrArgb <= 255) {
            return 0xFF000000 | (grayOrArgb << 16) | (grayOrArgb << 8) | grayOrArgb;
        }
        return grayOrArgb;
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    static int rgb(float r, float g, float b, float a) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    /** color(r, g, b). */
    public int d(int r, int g, int b) {
        return rgb(r, g, b, 255);
    }

    /** color(r, g, b, a). */
    public int a(int r, int g, int b, int a) {
        return rgb(r, g, b, a);
    }

    // ---------------------------------------------------------------- drawing on the main graphics

    /** background(gray). */
    public void l(int gray) {
        ce.background(toColor(gray));
    }

    /** background(r, g, b). */
    public void d(float r, float g, float b) {
        ce.background(rgb(r, g, b, 255));
    }

    /** fill(gray or colour). */
    public void k(int color) {
        ce.style.fill = true;
        ce.style.fillColor = toColor(color);
    }

    /** fill(r, g, b). */
    public void c(float r, float g, float b) {
        ce.style.fill = true;
        ce.style.fillColor = rgb(r, g, b, 255);
    }

    /** stroke(gray). */
    public void i(int gray) {
        ce.style.stroke = true;
        ce.style.strokeColor = toColor(gray);
    }

    /** stroke(r, g, b). */
    public void b(float r, float g, float b) {
        ce.style.stroke = true;
        ce.style.strokeColor = rgb(r, g, b, 255);
    }

    /** strokeWeight(weight). */
    public void q(float weight) {
        ce.style.strokeWeight = weight;
    }

    /** noStroke(). */
    public void ag() {
        ce.style.stroke = false;
    }

    /** tint(gray, alpha). */
    public void a(int gray, float alpha) {
        ce.style.tint = true;
        ce.style.tintColor = (clamp(alpha) << 24) | (toColor(gray) & 0xFFFFFF);
    }

    /** imageMode(mode): 0 CORNER, 1 CORNERS, 3 CENTER. */
    public void g(int mode) {
        ce.style.imageMode = mode;
    }

    /** pushStyle(). */
    public void ae() {
        ce.pushStyle();
    }

    /** popStyle(). */
    public void af() {
        ce.popStyle();
    }

    /** pushMatrix(). */
    public void ac() {
        ce.pushMatrix();
    }

    /** popMatrix(). */
    public void ad() {
        ce.popMatrix();
    }

    /** translate(x, y). */
    public void c(float x, float y) {
        ce.c(x, y);
    }

    /** rotate(angle), in radians. */
    public void p(float angle) {
        ce.d(angle);
    }

    /** line(x1, y1, x2, y2). */
    public void b(float x1, float y1, float x2, float y2) {
        ce.line(x1, y1, x2, y2);
    }

    /** ellipse(x, y, width, height), centred on x, y. */
    public void c(float x, float y, float w, float h) {
        ce.ellipse(x, y, w, h);
    }

    /** triangle(x1, y1, x2, y2, x3, y3). */
    public void a(float x1, float y1, float x2, float y2, float x3, float y3) {
        ce.triangle(x1, y1, x2, y2, x3, y3);
    }

    /** rect(x, y, w, h, tl, tr, br, bl): a rectangle with rounded corners. */
    public void a(float x, float y, float w, float h, float tl, float tr, float br, float bl) {
        ce.rect(x, y, w, h, tl, tr, br, bl);
    }

    /** image(img, x, y) at its own size. */
    public void a(m img, float x, float y) {
        // A null image draws nothing here. Processing's image() reads its width and throws a
        // NullPointerException.
        if (img != null) {
            ce.image(img, x, y, img.bM, img.bN);
        }
    }

    /** image(img, x, y, w, h). */
    public void a(m img, float x, float y, float w, float h) {
        ce.image(img, x, y, w, h);
    }

    // ---------------------------------------------------------------- text

    /** text(text, x, y). */
    public void a(String text, float x, float y) {
        ce.text(text, x, y);
    }

    /** textWidth(text). */
    public float w(String text) {
        return ce.textWidth(text);
    }

    /** textAscent(). */
    public float aa() {
        return ce.textAscent();
    }

    /** textDescent(). */
    public float ab() {
        return ce.textDescent();
    }

    /** textAlign(alignX, alignY): LEFT 21, CENTER 3, RIGHT 22; TOP 101, CENTER 3, BOTTOM 102, BASELINE 0. */
    public void e(int alignX, int alignY) {
        ce.style.textAlign = alignX;
        ce.style.textAlignY = alignY;
    }

    /** textAlign(alignX), on the baseline; the shortened name is unknown, only VirtualVisit's text label calls it. */
    public void textAlign(int alignX) {
        e(alignX, k.BASELINE);
    }

    /** textLeading(leading); the shortened name is unknown, only VirtualVisit's text label calls it. */
    public void textLeading(float leading) {
        ce.style.textLeading = leading;
    }

    /** textFont(font) at the font's own size. */
    public void a(i font) {
        if (font != null) {
            a(font, font.size);
        }
    }

    /** textFont(font, size). */
    public void a(i font, float size) {
        ce.style.textFont = font;
        ce.style.textSize = size;
    }

    /** createFont(name, size): a .ttf/.otf file or asset, or else a system family of that name. */
    public i b(String name, float size) {
        Typeface typeface = null;
        if (name != null) {
            File file = new File(name);
            if (file.isFile()) {
                try {
                    typeface = Typeface.createFromFile(file);
                } catch (RuntimeException ex) {
                    typeface = null;
                }
            }
            if (typeface == null && assetExists(name)) {
                try {
                    typeface = Typeface.createFromAsset(getAssets(), assetPath(name));
                } catch (RuntimeException ex) {
                    typeface = null;
                }
            }
            if (typeface == null) {
                typeface = Typeface.create(name, Typeface.NORMAL);
            }
        }
        return new i(typeface, size);
    }

    /**
     * loadFont(path) of a .vlw font. The glyph bitmaps are not read: the font draws with the typeface read from that file
     * as createFont reads it (the default typeface where the file holds none), at the size given to textFont. Null (with
     * a message) when the file cannot be opened.
     */
    public i r(String path) {
        InputStream in = open(path);
        if (in == null) {
            o("Could not load font " + path);
            return null;
        }
        close(in);
        return b(path, 12f);
    }

    // ---------------------------------------------------------------- images

    /** loadImage(path): a file path, or else an asset. Null (with a message) when it cannot be read. */
    public m p(String path) {
        Bitmap bitmap = decode(path);
        if (bitmap == null) {
            o("The image " + path + " could not be loaded");
            return null;
        }
        return new m(bitmap);
    }

    /** requestImage(path): like loadImage, but never null; an image that cannot be read is 0 wide and high. */
    public m q(String path) {
        Bitmap bitmap = decode(path);
        // Unlike Processing's requestImage, this decodes at once on the calling thread, and an
        // image that fails gives 0 by 0. Processing loads in the background and sets width and
        // height to -1 on error.
        return bitmap != null ? new m(bitmap) : new m(0, 0, 2);
    }

    /** createImage(width, height, format). */
    public m a(int width, int height, int format) {
        return new m(width, height, format);
    }

    /** createGraphics(width, height). */
    public k b(int width, int height) {
        return new k(width, height, "processing.core.PGraphics2D");
    }

    /** createGraphics(width, height, renderer), e.g. "processing.opengl.PGraphics3D". */
    public k a(int width, int height, String renderer) {
        return new k(width, height, renderer);
    }

    private Bitmap decode(String path) {
        InputStream in = open(path);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            close(in);
        }
    }

    private InputStream open(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        try {
            if (file.isFile()) {
                return new java.io.FileInputStream(file);
            }
            return getAssets().open(assetPath(path));
        } catch (IOException ex) {
            return null;
        }
    }

    private boolean assetExists(String path) {
        InputStream in = null;
        try {
            in = getAssets().open(assetPath(path));
            return true;
        } catch (IOException ex) {
            return false;
        } finally {
            close(in);
        }
    }

    private static String assetPath(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ex) {
                // nothing to do
            }
        }
    }
}
