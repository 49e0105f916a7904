/*
 * Fills a GroupElement under the name venumTopic. readFields runs after the e call and readBody
 * after the f call, then h closes. A non-null target must already be a GroupElement.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class VenumTopicBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		GroupElement topic = target == null
				? GroupElement.create((b)context)
				: (GroupElement)target;
		((org.a.a.a.b)context).e(null, "venumTopic");
		topic.readFields((b)context);
		((org.a.a.a.b)context).f(null, "venumTopic");
		topic.readBody((b)context);
		((org.a.a.a.b)context).h(null, "venumTopic");
		return topic;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "venumTopic");
	}

}
