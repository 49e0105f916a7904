// Stand-in for JiBX's JiBXException (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

/**
 * Error raised while binding XML: malformed document or content the binding does not expect.
 */
public class g extends Exception {
	private static final long serialVersionUID = 1L;

	public g(String msg) {
		super(msg);
	}
}
