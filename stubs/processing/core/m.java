// Stand-in for Processing for Android's PImage (processing.core), under the shortened name the project calls; written
// from its callers. The pixels live in an android.graphics.Bitmap; bM/bN are its real width and height.
package processing.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class m {

    /** pixels, filled by loadPixels (S). */
    public int[] bL;

    /** width. */
    public int bM;

    /** height. */
    public int bN;

    /** Whether the image holds loaded pixels. */
    public boolean bV;

    /** The pixels; null when the image is empty or released. */
    protected Bitmap bitmap;

    m() {
    }

    /** PImage(width, height, format): a blank (transparent) image; the format is always ARGB here. */
    public m(int width, int height, int format) {
        bM = width;
        bN = height;
        if (width > 0 && height > 0) {
            // The format argument is ignored and every image is ARGB_8888, unlike PImage, which
            // keeps RGB, ARGB or ALPHA as given.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bV = true;
        }
    }

    /** An image over a decoded Bitmap. */
    m(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /** The pixels of an image (for the camera stand-in, which composes photos). */
    protected static Bitmap bitmapOf(m image) {
        return image != null ? image.bitmap : null;
    }

    /** Replaces the pixels, taking the size of the new Bitmap. */
    protected final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        bM = bitmap != null ? bitmap.getWidth() : 0;
        bN = bitmap != null ? bitmap.getHeight() : 0;
        bV = bitmap != null;
    }

    /** loadPixels(): copies the pixels into bL (ARGB, row by row). */
    public void S() {
        if (bitmap == null) {
            bL = new int[0];
            return;
        }
        if (bL == null || bL.length != bM * bN) {
            bL = new int[bM * bN];
        }
        bitmap.getPixels(bL, 0, bM, 0, 0, bM, bN);
    }

    /**
     * copy(src, sx, sy, sw, sh, dx, dy, dw, dh): draws the source rectangle of src, scaled, into the destination
     * rectangle of this image.
     */
    public void a(m src, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        if (src == null || src.bitmap == null || bitmap == null) {
            return;
        }
        if (!bitmap.isMutable()) {
            setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src.bitmap, new Rect(sx, sy, sx + sw, sy + sh), new Rect(dx, dy, dx + dw, dy + dh),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        bV = true;
    }

    /** Releases the pixels; the size stays as it was. */
    public void b() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        bL = null;
        bV = false;
    }
}
