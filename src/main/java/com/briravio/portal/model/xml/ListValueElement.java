/*
 * A ValueNode whose readFields fills key, id and value and whose readBody reads only child
 * geometry members. MTopicBinder calls the two in that order.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.SpecialLink;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

class ListValueElement extends ValueNode implements SpecialLink, Serializable {

	public static ListValueElement create(b context) {
		return new ListValueElement();
	}

	public final void readFields(b context) throws g {
		context.a(this);
		this.readHeader(context);
		this.value = context.k(null, "value");
		context.j();
	}

	public final void readBody(b context) throws g {
		context.a(this);
		this.readChildren(context);
		context.j();
	}
}
