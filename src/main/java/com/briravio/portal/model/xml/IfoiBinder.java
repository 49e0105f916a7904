/*
 * Fills a Feature under the name ifoi in two steps: read runs after the e call and readDetails
 * after the f call, then h closes. A non-null target must already be a Feature.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class IfoiBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		Feature feature = target == null
				? Feature.create((b)context)
				: (Feature)target;
		((org.a.a.a.b)context).e(null, "ifoi");
		feature.read((b)context);
		((org.a.a.a.b)context).f(null, "ifoi");
		feature.readDetails((b)context);
		((org.a.a.a.b)context).h(null, "ifoi");
		return feature;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "ifoi");
	}

}
