/*
 * Fills a MediaLink under the name fragment. A given target is reused; otherwise a new link is
 * made. The link is read once, after the e call, and the f and h calls then follow back to back
 * with nothing read between them.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class FragmentBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		MediaLink link = target == null
				? MediaLink.create((b)context)
				: (MediaLink)target;
		((org.a.a.a.b)context).e(null, "fragment");
		link.read((b)context);
		((org.a.a.a.b)context).f(null, "fragment");
		((org.a.a.a.b)context).h(null, "fragment");
		return link;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "fragment");
	}

}
