/*
 * Pairs "dtTopic" with DateTimeValue: a(f) passes that name to the context's a(), and a(Object, f)
 * reuses or creates a value, reads it, writes it and returns it.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class DtTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "dtTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		// The class has no fields, so the single instance held in IfoisMapping's table can serve
		// repeated calls.
		DateTimeValue dtTopic = (DateTimeValue) ((existing == null) ? DateTimeValue.create((b) context) : existing);

		((b) context).e((String) null, "dtTopic");
		dtTopic.read((b) context);
		((b) context).f((String) null, "dtTopic");

		dtTopic.write((b) context);
		((b) context).h((String) null, "dtTopic");

		return dtTopic;
	}
}
