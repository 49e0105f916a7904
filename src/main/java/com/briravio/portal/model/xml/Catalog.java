/*
 * Reads a catalog in a fixed order: description and name, then an optional bounds box, then the
 * item list.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.gml.geometry.GeometryMemberReaders;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;
import java.util.Vector;

/**
 * Catalog with description, name, optional bounds and a list of items.
 */
public class Catalog implements Serializable
{
	private String description;
	private String name;

	private Box boundedBy;

	private Vector items;

	public static Catalog create(b reader)
	{
		return new Catalog();
	}

	public final void read(b reader) throws g
	{
		reader.a(this);

		description = reader.b(null, "description", null);
		name = reader.b(null, "name", null);

		// The bounds element is optional; when it is absent, boundedBy stays null and reading goes
		// straight on to the items.
		if (reader.a((String)null, "boundedBy")) {
			reader.f(null, "boundedBy");
			Box box = Box.create(reader);
			box.parseElement(reader);
			boundedBy = box;
			reader.h(null, "boundedBy");
		}

		// The vector is created through the reader first and then filled in place with value
		// members.
		items = GeometryMemberReaders.createVector(reader);
		GeometryMemberReaders.readValueMembers(items, reader);

		reader.j();
	}

}
