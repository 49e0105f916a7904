/*
 * Pairs "fTopic" with FloatValue: a(f) passes that name to the context's a(), and a(Object, f)
 * reads and writes a reused or new FloatValue, then returns it.
 */
package com.briravio.portal.model.xml;

import org.a.a.a.b;
import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;

public class FTopicBinding implements c, e {
	@Override
	public final boolean a(f context) throws g {
		return context.a((String) null, "fTopic");
	}

	@Override
	public final Object a(Object existing, f context) throws g {
		// The context is cast to org.a.a.a.b, so it must be of that type, as IfoisMapping.b()
		// yields.
		FloatValue fTopic = (FloatValue) ((existing == null) ? FloatValue.create((b) context) : existing);

		((b) context).e((String) null, "fTopic");
		fTopic.read((b) context);
		((b) context).f((String) null, "fTopic");

		fTopic.write((b) context);
		((b) context).h((String) null, "fTopic");

		return fTopic;
	}
}
