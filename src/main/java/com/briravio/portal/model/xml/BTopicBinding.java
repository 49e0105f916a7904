/*
 * Pairs "bTopic" with BooleanValue: a(f) hands that name, after a null first argument, to the
 * context's a(), and a(Object, f) reuses a non-null existing value or creates one, reads it
 * between the e and f calls, writes it before h and returns it.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class BTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "bTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		BooleanValue bTopic = (BooleanValue) ((existing == null) ? BooleanValue.create((b) context) : existing);

		((b) context).e((String) null, "bTopic");
		bTopic.read((b) context);
		((b) context).f((String) null, "bTopic");

		bTopic.write((b) context);
		((b) context).h((String) null, "bTopic");

		return bTopic;
	}
}
