/*
 * Two integer constants read by other code by name.
 */
package android.support.v7.a;

public final class c {
	
	public static final int a = 2131230720;
	public static final int b = 2131230724;
	
}
