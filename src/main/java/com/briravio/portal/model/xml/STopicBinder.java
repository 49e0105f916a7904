/*
 * Fills a SimpleValueElement under the name sTopic. readFields runs after the e call and readBody
 * after the f call, then h closes. A non-null target must already be a SimpleValueElement.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class STopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		SimpleValueElement topic = target == null
				? SimpleValueElement.create((b)context)
				: (SimpleValueElement)target;
		((org.a.a.a.b)context).e(null, "sTopic");
		topic.readFields((b)context);
		((org.a.a.a.b)context).f(null, "sTopic");
		topic.readBody((b)context);
		((org.a.a.a.b)context).h(null, "sTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "sTopic");
	}

}
