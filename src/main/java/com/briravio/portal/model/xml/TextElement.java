/*
 * Reads only key and id in readFields. Its value comes instead from a nested value element that
 * readBody reads after the children.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.TypedNode;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

class TextElement extends ValueNode implements TypedNode, Serializable {

	public static TextElement create(b context) {
		return new TextElement();
	}

	public final void readFields(b context) throws g {
		context.a(this);
		this.readHeader(context);
		context.j();
	}

	public final void readBody(b context) throws g {
		context.a(this);
		this.readChildren(context);
		context.f(null, "value");
		// The text is taken between the f and h calls on value, so it must follow the children.
		this.value = context.h();
		context.h(null, "value");
		context.j();
	}
}
