/*
 * Fills a ListValueElement under the name mTopic. readFields runs after the e call and readBody
 * after the f call, then h closes. A non-null target must already be a ListValueElement.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class MTopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		ListValueElement topic = target == null
				? ListValueElement.create((b)context)
				: (ListValueElement)target;
		((org.a.a.a.b)context).e(null, "mTopic");
		topic.readFields((b)context);
		((org.a.a.a.b)context).f(null, "mTopic");
		topic.readBody((b)context);
		((org.a.a.a.b)context).h(null, "mTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "mTopic");
	}

}
