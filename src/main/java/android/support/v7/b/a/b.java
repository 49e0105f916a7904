/*
 * Resolves color state lists by resource id. On API 23 and above it defers to the framework; below
 * that it keeps a per-Context cache. Cache entries pair the parsed list with the Configuration it
 * was parsed under. The lookup order is cache, then XML parsing through a_2, then ContextCompat.
 * The cache map is only touched while holding lock c, and each thread reuses its own TypedValue
 * for type checks.
 */
package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.af;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class b {
    /**
     * Weak keys let a Context be collected while it still has cached entries.
     */
    private static final WeakHashMap b = new WeakHashMap(0);
    /**
     * Lock guarding every read and write of the cache map.
     */
    private static final Object c = new Object();
    /**
     * Holds one TypedValue per thread, so type checks need no lock and allocate only once per
     * thread.
     */
    private static final ThreadLocal a = new ThreadLocal();

    public static ColorStateList a(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }
        // A cached list is returned only if the configuration has not changed since it was parsed.
        ColorStateList csl = d(context, resId);
        if (csl != null) {
            return csl;
        }
        ColorStateList csl2 = c(context, resId);
        if (csl2 != null) {
            // Only successfully parsed lists are cached.
            a(context, resId, csl2);
            return csl2;
        }
        // Reached for plain color values and for XML that failed to parse.
        return ContextCompat.getColorStateList(context, resId);
    }

    private static TypedValue a() {
        // Created lazily on a thread's first call, then reused.
        TypedValue tv = (TypedValue) a.get();
        if (tv == null) {
            TypedValue tv2 = new TypedValue();
            a.set(tv2);
            return tv2;
        }
        return tv;
    }

    private static void a(Context context, int resId, ColorStateList value) {
        synchronized (c) {
            SparseArray entries = (SparseArray) b.get(context);
            if (entries == null) {
                entries = new SparseArray();
                b.put(context, entries);
            }
            // The current Configuration is stored with the list so that d can drop the entry after
            // a configuration change.
            entries.append(resId, new c(value, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int resId) {
        return af.a().a(context, resId);
    }

    private static ColorStateList c(Context context, int resId) {
        ColorStateList csl = null;
        // Plain color values are not parsed as XML; this returns null for them.
        if (!e(context, resId)) {
            Resources r = context.getResources();
            XmlResourceParser parser = r.getXml(resId);
            try {
                csl = a_2.a(r, parser, context.getTheme());
            } catch (Exception e) {
                // Any parse failure is logged and yields null, so the caller falls back to
                // ContextCompat.
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        return csl;
    }

    private static ColorStateList d(Context context, int resId) {
        synchronized (c) {
            SparseArray entries = (SparseArray) b.get(context);
            if (entries != null && entries.size() > 0) {
                c entry = (c) entries.get(resId);
                if (entry != null) {
                    // A stale entry is removed here, so the next call re-parses and re-caches it.
                    if (entry.b.equals(context.getResources().getConfiguration())) {
                        return entry.a;
                    }
                    entries.remove(resId);
                }
            }
            return null;
        }
    }

    private static boolean e(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = a();
        // The true argument follows references, so the final resolved value's type is checked.
        r.getValue(resId, value, true);
        // Types 28 to 31 are TypedValue's color-integer range, meaning the resource is a literal
        // color and not a file.
        return value.type >= 28 && value.type <= 31;
    }
}
