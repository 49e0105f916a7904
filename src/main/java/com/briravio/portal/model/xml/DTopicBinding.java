/*
 * Pairs "dTopic" with DateValue: a(f) hands that name to the context's a(), and a(Object, f) fills
 * a reused or new DateValue and returns it.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class DTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "dTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		// The context must be an org.a.a.a.b, the type IfoisMapping.b() builds, or these casts
		// throw.
		DateValue dTopic = (DateValue) ((existing == null) ? DateValue.create((b) context) : existing);

		((b) context).e((String) null, "dTopic");
		dTopic.read((b) context);
		((b) context).f((String) null, "dTopic");

		dTopic.write((b) context);
		((b) context).h((String) null, "dTopic");

		return dTopic;
	}
}
