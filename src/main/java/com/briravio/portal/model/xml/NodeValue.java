/*
 * read takes only the header; write assigns value from the reader between the calls around the
 * "value" element, after passing the children to readChildren.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.SpecialNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class NodeValue extends ValueNode implements SpecialNode, Serializable{

	public static NodeValue create(b reader) {
		return new NodeValue();
	}

	public final void read(b xpp3Reader) throws g {
		xpp3Reader.a(this);
		this.readHeader(xpp3Reader);
		xpp3Reader.j();
	}

	public final void write(b xpp3Writer) throws g {
		xpp3Writer.a(this);
		readChildren(xpp3Writer);
		xpp3Writer.f(null, "value");
		value = xpp3Writer.h();
		xpp3Writer.h(null, "value");
		xpp3Writer.j();
	}
}
