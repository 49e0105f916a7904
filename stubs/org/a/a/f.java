// Stand-in for JiBX's IUnmarshallingContext (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

import java.io.InputStream;
import java.io.Reader;

/**
 * Unmarshalling context as the unmarshallers see it.
 */
public interface f {
	/** getStackDepth(): number of objects on the object stack. */
	int a();

	/** getUnmarshaller(index): the unmarshaller at that index of the binding table. */
	e a(int index) throws g;

	/** unmarshalDocument(stream, encoding): parses the document and returns the object built from its root element. A null encoding means detect it from the document. */
	Object a(InputStream in, String enc) throws g;

	/** unmarshalDocument(reader): parses the document and returns the object built from its root element. */
	Object a(Reader in) throws g;

	/** isAt(ns, name): moves to the next tag and tells whether it is a start tag with that name; a null namespace means no namespace. */
	boolean a(String ns, String name) throws g;

	/** getStackObject(depth): the object depth places below the top of the object stack (0 is the top). */
	Object b(int depth);
}
