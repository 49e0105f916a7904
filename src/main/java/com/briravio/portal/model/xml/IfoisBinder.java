/*
 * Fills a Catalog under the name ifois with a single read between the f and h calls. There is no e
 * call, and a given target is reused rather than replaced.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class IfoisBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		Catalog catalog = target == null
				? Catalog.create((b)context)
				: (Catalog)target;
		((org.a.a.a.b)context).f(null, "ifois");
		catalog.read((b)context);
		((org.a.a.a.b)context).h(null, "ifois");
		return catalog;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "ifois");
	}

}
