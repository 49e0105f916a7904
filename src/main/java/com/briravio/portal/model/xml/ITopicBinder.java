/*
 * Fills an IntValue under the name iTopic in two steps: read runs after the e call and write after
 * the f call, then h closes. A non-null target must already be an IntValue, or the cast throws.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class ITopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		IntValue topic = target == null
				? IntValue.create((b)context)
				: (IntValue)target;
		((org.a.a.a.b)context).e(null, "iTopic");
		topic.read((b)context);
		((org.a.a.a.b)context).f(null, "iTopic");
		topic.write((b)context);
		((org.a.a.a.b)context).h(null, "iTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "iTopic");
	}

}
