/*
 * Reads key, id, value and enumName in readFields, then only child geometry members in readBody.
 * Unlike the enum group classes it keeps no option list.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.AltLink;
import com.briravio.portal.tree.LinkBase;

import java.io.Serializable;

import org.a.a.g;
import org.a.a.a.b;

class EnumItem extends NamedBase implements LinkBase, AltLink, Serializable {

	public static EnumItem create(b context) {
		return new EnumItem();
	}

	public final void readFields(b context) throws g {
		context.a(this);
		this.readHeader(context);
		this.value = context.k(null, "value");
		this.name = context.k(null, "enumName");
		context.j();
	}

	/**
	 * The name and value were set by readFields, so only the children remain here.
	 */
	public final void readBody(b context) throws g {
		context.a(this);
		this.readChildren(context);
		context.j();
	}
}
