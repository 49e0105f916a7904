/*
 * Fills a ContentHolder under the name featureMember, reusing a given target or creating a new
 * holder. Unlike most binders here, it has no e call; the single read sits between the f and h
 * calls.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class FeatureMemberBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		ContentHolder holder = target == null
				? ContentHolder.create((b)context)
				: (ContentHolder)target;
		((org.a.a.a.b)context).f(null, "featureMember");
		holder.read((b)context);
		((org.a.a.a.b)context).h(null, "featureMember");
		return holder;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "featureMember");
	}

}
