// Stand-in for the support library's AppCompatDrawableManager, under the shortened name the in-tree AppCompatResources calls;
// written from its callers. Drawables are loaded through the platform.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class af {

    private static af instance;

    private af() {
    }

    /** The shared instance (get()). */
    public static synchronized af a() {
        if (instance == null) {
            instance = new af();
        }
        return instance;
    }

    /** getDrawable(context, resId), themed with the context's theme. */
    public Drawable a(Context context, int resId) {
        // Unlike appcompat's, no tint is applied.
        return context.getDrawable(resId);
    }
}
