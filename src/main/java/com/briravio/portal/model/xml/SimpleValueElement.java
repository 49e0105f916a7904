/*
 * A ValueNode whose readFields fills key, id and value and whose readBody reads only child
 * geometry members. STopicBinder calls the two in that order.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.LeafNode;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

class SimpleValueElement extends ValueNode implements LeafNode, Serializable {

	public static SimpleValueElement create(b context) {
		return new SimpleValueElement();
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
