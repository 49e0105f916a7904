/*
 * Holds a keyed integer read from the "value" item after the header; the number serves as the node
 * index and is rendered in decimal, for example 42 as "42".
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.IndexedNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class IntValue extends KeyedItem implements IndexedNode, Serializable {
	private int value;

	public static IntValue create(b xpp3Reader) {
		return new IntValue();
	}

	@Override
	public int getIndex() {
		return value;
	}

	public final void read(b xpp3Reader) throws g {
		xpp3Reader.a(this);
		this.readHeader(xpp3Reader);
		value = xpp3Reader.l(null, "value");
		xpp3Reader.j();
	}

	public final void write(b xpp3Writer) throws g {
		xpp3Writer.a(this);
		this.readChildren(xpp3Writer);
		xpp3Writer.j();
	}

	@Override
	public String getValue() {
		return Integer.toString(value);
	}

}
