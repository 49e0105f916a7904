/*
 * Pairs "enumTopic" with EnumValue: a(f) passes that name to the context's a(), and a(Object, f)
 * fills an existing or new EnumValue and returns it.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class EnumTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "enumTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		// A non-null existing must already be an EnumValue; the e, f and h calls each name
		// "enumTopic" around the read and write.
		EnumValue enumTopic = (EnumValue) ((existing == null) ? EnumValue.create((b) context) : existing);

		((b) context).e((String) null, "enumTopic");
		enumTopic.read((b) context);
		((b) context).f((String) null, "enumTopic");

		enumTopic.write((b) context);
		((b) context).h((String) null, "enumTopic");

		return enumTopic;
	}
}
