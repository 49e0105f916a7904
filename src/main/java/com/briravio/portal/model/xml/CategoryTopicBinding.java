/*
 * Pairs "categoryTopic" with StringValue, and a(f) hands that name to the context's a().
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class CategoryTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "categoryTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		// A non-null existing value is reused and must be a StringValue, or the cast throws; the
		// read sits between the e and f calls and the write between f and h.
		StringValue categoryTopic = (StringValue) ((existing == null) ? StringValue.create((b) context) : existing);

		((b) context).e((String) null, "categoryTopic");
		categoryTopic.read((b) context);
		((b) context).f((String) null, "categoryTopic");

		categoryTopic.write((b) context);
		((b) context).h((String) null, "categoryTopic");

		return categoryTopic;
	}
}
