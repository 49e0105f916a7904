/*
 * Fills a LinkElement under the name link. Only readFields runs, after the e call, and the f and h
 * calls follow with nothing read between them.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class LinkBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		LinkElement link = target == null
				? LinkElement.create((b)context)
				: (LinkElement)target;
		((org.a.a.a.b)context).e(null, "link");
		link.readFields((b)context);
		((org.a.a.a.b)context).f(null, "link");
		((org.a.a.a.b)context).h(null, "link");
		return link;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "link");
	}

}
