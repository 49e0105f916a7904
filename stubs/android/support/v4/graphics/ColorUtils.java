// Stand-in for the support library's ColorUtils, for the in-tree copy of AppCompatColorStateListInflater; written from its callers.
package android.support.v4.graphics;

public final class ColorUtils {

    private ColorUtils() {
    }

    /** The color with its alpha byte replaced by alpha (0 to 255). */
    public static int setAlphaComponent(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
