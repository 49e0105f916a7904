/*
 * Three integer constants read by other code by name.
 */
package android.support.v7.a;

public final class i {
	
	public static final int a = 2131034115;
	public static final int b = 2131034118;
	public static final int c = 2131034119;
	
}
