/*
 * Fills an EnumGroupElement under the name mvenumTopic. readFields runs after the e call and
 * readBody after the f call, then h closes. A non-null target must already be an EnumGroupElement.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class MvenumTopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		EnumGroupElement topic = target == null
				? EnumGroupElement.create((b)context)
				: (EnumGroupElement)target;
		((org.a.a.a.b)context).e(null, "mvenumTopic");
		topic.readFields((b)context);
		((org.a.a.a.b)context).f(null, "mvenumTopic");
		topic.readBody((b)context);
		((org.a.a.a.b)context).h(null, "mvenumTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "mvenumTopic");
	}

}
