/*
 * Holds a keyed float read from the "value" item after the header, reports it as the scale and
 * renders it with Float.toString, for example 2.5f as "2.5".
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.ScaledNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

class FloatValue extends KeyedItem implements ScaledNode, Serializable {

	private float value;

	public static FloatValue create(b reader) {
		return new FloatValue();
	}

	@Override
	public float getScale() {
		return value;
	}

	public final void read(b reader) throws g {
		reader.a(this);
		this.readHeader(reader);
		value = reader.n(null, "value");
		reader.j();
	}
	
	public final void write(b writer) throws g {
		writer.a(this);
		readChildren(writer);
		writer.j();
	}

	@Override
	public String getValue() {
		return Float.toString(value);
	}

}
