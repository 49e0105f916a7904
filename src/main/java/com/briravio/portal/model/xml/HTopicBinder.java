/*
 * Fills a NodeValue under the name hTopic in two steps: read runs after the e call and write after
 * the f call, then h closes. A non-null target must already be a NodeValue, or the cast throws.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class HTopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		NodeValue topic = target == null
				? NodeValue.create((b)context)
				: (NodeValue)target;
		((org.a.a.a.b)context).e(null, "hTopic");
		topic.read((b)context);
		((org.a.a.a.b)context).f(null, "hTopic");
		topic.write((b)context);
		((org.a.a.a.b)context).h(null, "hTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "hTopic");
	}

}
