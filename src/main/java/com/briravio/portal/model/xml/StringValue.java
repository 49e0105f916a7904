/*
 * Holds a keyed string read from the "value" item after the header, and getValue returns it
 * unchanged instead of formatting it like the typed siblings.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.ElementNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class StringValue extends KeyedItem implements ElementNode, Serializable {
	private String value;

	public static StringValue create(b xpp3Reader) {
		return new StringValue();
	}

	public final void read(b xpp3Reader) throws g {
		xpp3Reader.a(this);
		this.readHeader(xpp3Reader);
		value = xpp3Reader.c(null, "value",null);
		xpp3Reader.j();
	}

	public final void write(b xpp3Writer) throws g {
		xpp3Writer.a(this);
		readChildren(xpp3Writer);
		xpp3Writer.j();
	}

	@Override
	public String getValue() {
		return value;
	}

}
