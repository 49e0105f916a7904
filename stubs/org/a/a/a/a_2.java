// Stand-in for JiBX's MarshallingContext (org.jibx.runtime.impl), under the shortened name the project calls; written from its callers.
package org.a.a.a;

import org.a.a.d;

/**
 * Marshalling context of a binding. The project creates one per binding factory but never writes
 * XML through it, so there is nothing for it to do beyond being constructed.
 */
public class a_2 implements d {
	/**
	 * @param classNames names of the mapped classes, per binding index (may be null)
	 * @param marshallers marshaller classes, per binding index
	 * @param namespaces namespace URIs used by the binding
	 */
	public a_2(String[] classNames, Class[] marshallers, String[] namespaces) {
	}
}
