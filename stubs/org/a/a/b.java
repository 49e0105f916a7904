// Stand-in for JiBX's IBindingFactory (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

/**
 * Binding factory: hands out the marshalling and unmarshalling contexts of one binding.
 */
public interface b {
	/** createMarshallingContext() */
	d a() throws g;

	/** createUnmarshallingContext() */
	f b() throws g;
}
