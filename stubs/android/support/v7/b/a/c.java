// Stand-in for appcompat's AppCompatResources.ColorStateListCacheEntry, under the shortened name the in-tree
// AppCompatResources uses; written from its callers.
package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

final class c {

    /** The cached value. */
    final ColorStateList a;

    /** The configuration the value was inflated under. */
    final Configuration b;

    c(ColorStateList value, Configuration configuration) {
        this.a = value;
        this.b = configuration;
    }
}
