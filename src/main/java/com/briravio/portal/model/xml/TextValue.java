/*
 * Reads the header and then the "value" text into the inherited value field; write handles only
 * the children, through readChildren.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.MarkedNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class TextValue extends ValueNode  implements MarkedNode, Serializable{

	public static TextValue create(b xpp3Reader) {
		return new TextValue();
	}

	public final void read(b xpp3Reader) throws g {
		xpp3Reader.a(this);
		this.readHeader(xpp3Reader);
		this.value = xpp3Reader.k(null, "value");
		xpp3Reader.j();
	}
	
	public final void write(b xpp3Writer) throws g {
		xpp3Writer.a(this);
		this.readChildren(xpp3Writer);
		xpp3Writer.j();
	}

}
