/*
 * Holds a keyed boolean read from the "value" item after the header, reports it as the checked
 * state and renders it as text.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.Checkable;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class BooleanValue extends KeyedItem implements Checkable, Serializable {
	private boolean value;

	public static BooleanValue create(b xpp3Reader) {
		return new BooleanValue();
	}

	@Override
	public boolean isChecked() {
		return value;
	}

	public final void read(b xpp3Reader) throws g {
		xpp3Reader.a(this);
		this.readHeader(xpp3Reader);
		value = xpp3Reader.m(null, "value");
		xpp3Reader.j();
	}

	public final void write(b xpp3Writer) throws g {
		xpp3Writer.a(this);
		readChildren(xpp3Writer);
		xpp3Writer.j();
	}

	@Override
	public String getValue() {
		// Builds the literal text directly, so the result is exactly "true" or "false" for the two
		// states.
		return value ? "true" : "false";
	}
}
