/*
 * Pairs "dayTopic" with TextValue: a(f) passes that name to the context's a(), and a(Object, f)
 * reads and then writes one TextValue through the same context.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class DayTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "dayTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		// With existing null a TextValue is made from the context; otherwise the given object is
		// reused and must be a TextValue.
		TextValue dayTopic = (TextValue) ((existing == null) ? TextValue.create((b) context) : existing);

		((b) context).e((String) null, "dayTopic");
		dayTopic.read((b) context);
		((b) context).f((String) null, "dayTopic");

		dayTopic.write((b) context);
		((b) context).h((String) null, "dayTopic");

		return dayTopic;
	}
}
