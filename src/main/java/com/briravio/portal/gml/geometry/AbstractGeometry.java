/*
 * Base for the geometry types below, holding the gml id and SRS name that each subclass's parse
 * methods fill by calling parseAttributes.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.tree.geometry.Orderable;
import org.a.a.a.b;
import org.a.a.g;

public abstract class AbstractGeometry implements Orderable
{
	protected String gmlId;
	protected String srsName;

	AbstractGeometry()
	{
	}

	AbstractGeometry(String epsgCrsCode, String gmlId)
	{
		this.gmlId = gmlId;
		this.srsName = epsgCrsCode;
	}

	public final void parseAttributes(b reader) throws g
	{
		reader.a(this);

		// Both fields are overwritten with whatever the reader returns, replacing any values the
		// two-argument constructor stored.
		this.gmlId = reader.c((String)null, "gid", (String)null);
		this.srsName = reader.c((String)null, "srsName", (String)null);
		reader.j();
	}
}
