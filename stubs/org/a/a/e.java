// Stand-in for JiBX's IUnmarshaller (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

/**
 * Reads one kind of element from an unmarshalling context.
 */
public interface e {
	/** isPresent(ctx): true when the context is at a start tag this unmarshaller handles. */
	boolean a(f ctx) throws g;

	/** unmarshal(obj, ctx): reads the element at the current position into obj, or into a new object when obj is null. */
	Object a(Object obj, f ctx) throws g;
}
