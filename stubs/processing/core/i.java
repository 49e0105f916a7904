// Stand-in for Processing for Android's PFont (processing.core), under the shortened name the project calls; written
// from its callers, which only pass it back to textFont. It holds an Android Typeface and a size.
package processing.core;

import android.graphics.Typeface;

public class i {

    final Typeface typeface;

    final float size;

    i(Typeface typeface, float size) {
        this.typeface = typeface != null ? typeface : Typeface.DEFAULT;
        this.size = size;
    }
}
