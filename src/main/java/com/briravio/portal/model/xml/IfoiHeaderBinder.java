/*
 * Fills a FeatureInfo under the name ifoiHeader in two steps: read runs after the e call and
 * readBoundedBy after the f call, then h closes. A non-null target must already be a FeatureInfo.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class IfoiHeaderBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		FeatureInfo header = target == null
				? FeatureInfo.create((b)context)
				: (FeatureInfo)target;
		((org.a.a.a.b)context).e(null, "ifoiHeader");
		header.read((b)context);
		((org.a.a.a.b)context).f(null, "ifoiHeader");
		header.readBoundedBy((b)context);
		((org.a.a.a.b)context).h(null, "ifoiHeader");
		return header;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "ifoiHeader");
	}

}
