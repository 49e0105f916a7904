// Stand-in for the support library's ContextCompat, for the in-tree copy of AppCompatResources; written from its callers.
package android.support.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;

public final class ContextCompat {

    private ContextCompat() {
    }

    /** The color state list of a resource, themed with the context's theme where the platform can. */
    public static ColorStateList getColorStateList(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(id);
        }
        return context.getResources().getColorStateList(id);
    }
}
