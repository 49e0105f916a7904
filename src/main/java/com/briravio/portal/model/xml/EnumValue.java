/*
 * Reads an enumeration entry: after the header, the "value" text goes into the inherited value
 * field and the "enumName" text into the inherited name field.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.FlaggedNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class EnumValue extends NamedBase implements FlaggedNode, Serializable {

	public static EnumValue create(b reader) {
		return new EnumValue();
	}

	public final void read(b xpp3Reader) throws g {
		xpp3Reader.a(this);
		this.readHeader(xpp3Reader);
		value = xpp3Reader.k(null, "value");
		name = xpp3Reader.k(null, "enumName");
		xpp3Reader.j();
	}
	
	public final void write(b xpp3Writer) throws g {
		xpp3Writer.a(this);
		readChildren(xpp3Writer);
		xpp3Writer.j();
	}

}
