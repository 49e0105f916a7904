/*
 * Three integer constants read by other code by name.
 */
package android.support.v7.a;

public final class j {
	
	public static final int a = 2131165345;
	public static final int b = 2131165444;
	public static final int c = 2131165449;
	
}
