// Stand-in for appcompat's R.attr (alpha only), under the shortened name the in-tree AppCompatColorStateListInflater reads;
// written from its callers. The app has no appcompat attributes, so alpha is the framework's android:alpha.
package android.support.v7.a;

public final class b {

    private b() {
    }

    /** alpha. */
    public static final int p = android.R.attr.alpha;
}
