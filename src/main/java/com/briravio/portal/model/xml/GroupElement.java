/*
 * Holds a group element with the same reads as EnumGroupElement: key, id, value and enumName
 * first, then the children and an option list. The two classes differ only in the interfaces they
 * implement. VenumTopicBinder calls readFields before readBody.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.LinkNode;
import com.briravio.portal.gml.geometry.GeometryMemberReaders;

import java.io.Serializable;
import java.util.Vector;

import org.a.a.g;
import org.a.a.a.b;

class GroupElement extends ItemGroup implements LinkNode, Serializable {

	public static GroupElement create(b context) {
		return new GroupElement();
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
		// The options go into a new vector that replaces items once it has been read.
		Vector options = GeometryMemberReaders.createVector(context);
		GeometryMemberReaders.readOptionMembers(options, context);
		this.items = options;
		context.j();
	}
}
