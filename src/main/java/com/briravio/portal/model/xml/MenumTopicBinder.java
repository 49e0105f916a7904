/*
 * Fills an EnumItem under the name menumTopic. readFields runs after the e call and readBody after
 * the f call, then h closes. A non-null target must already be an EnumItem.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class MenumTopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		EnumItem topic = target == null
				? EnumItem.create((b)context)
				: (EnumItem)target;
		((org.a.a.a.b)context).e(null, "menumTopic");
		topic.readFields((b)context);
		((org.a.a.a.b)context).f(null, "menumTopic");
		topic.readBody((b)context);
		((org.a.a.a.b)context).h(null, "menumTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "menumTopic");
	}

}
