// Stand-in for appcompat's R.styleable (ColorStateListItem only), under the shortened name the in-tree
// AppCompatColorStateListInflater reads; written from its callers. The app has no appcompat attributes, so the
// app-namespace alpha is the framework's android:alpha.
package android.support.v7.a;

public final class k {

    private k() {
    }

    /** ColorStateListItem: android:color, android:alpha (ascending, as obtainStyledAttributes needs). */
    public static final int[] aA = { android.R.attr.color, android.R.attr.alpha };

    /** ColorStateListItem_alpha: the same slot as android:alpha. */
    public static final int aB = 1;

    /** ColorStateListItem_android_alpha. */
    public static final int aC = 1;

    /** ColorStateListItem_android_color. */
    public static final int aD = 0;
}
