/*
 * Wraps one Feature read through the reader and keeps it in the package-visible content field.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;

public class ContentHolder implements Serializable{
	Feature content;
	
	public static ContentHolder create(b pullParser)
	{
		return new ContentHolder();
	}
	
	public final void read(b xpp3Reader) throws g
	{
		xpp3Reader.a(this);
		content = (Feature)xpp3Reader.a(36).a(null,xpp3Reader);
		xpp3Reader.j();
	}
	
}
