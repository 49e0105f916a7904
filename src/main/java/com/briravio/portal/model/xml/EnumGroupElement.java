/*
 * Holds an enum group whose readFields fills key, id, value and enumName and whose readBody fills
 * the child members and then the option list. MvenumTopicBinder calls readFields before readBody.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.AltLink;
import com.briravio.portal.tree.ExtraLink;
import com.briravio.portal.gml.geometry.GeometryMemberReaders;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

class EnumGroupElement extends ItemGroup implements ExtraLink, AltLink, Serializable {

	public static EnumGroupElement create(b context) {
		return new EnumGroupElement();
	}

	public final void readFields(b context) throws g {
		context.a(this);
		this.readHeader(context);
		this.value = context.k(null, "value");
		this.name = context.k(null, "enumName");
		context.j();
	}

	public final void readBody(b context) throws g {
		context.a(this);
		this.readChildren(context);
		// The options are gathered into a fresh vector and only then stored in items, replacing
		// any earlier list.
		Vector options = GeometryMemberReaders.createVector(context);
		GeometryMemberReaders.readOptionMembers(options, context);
		this.items = options;
		context.j();
	}
}
