/*
 * Fills a TextElement under the name tTopic. readFields runs after the e call and readBody after
 * the f call, then h closes. A non-null target must already be a TextElement.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class TTopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		TextElement topic = target == null
				? TextElement.create((b)context)
				: (TextElement)target;
		((org.a.a.a.b)context).e(null, "tTopic");
		topic.readFields((b)context);
		((org.a.a.a.b)context).f(null, "tTopic");
		topic.readBody((b)context);
		((org.a.a.a.b)context).h(null, "tTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "tTopic");
	}

}
