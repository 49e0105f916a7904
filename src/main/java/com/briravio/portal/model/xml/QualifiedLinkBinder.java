/*
 * Fills an IndexedItem under the name qualifiedLink. readFields runs after the e call and
 * readChildren after the f call, then h closes. A non-null target must already be an IndexedItem,
 * or the cast throws.
 */
package com.briravio.portal.model.xml;

import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class QualifiedLinkBinder implements org.a.a.c, org.a.a.e {

	@Override
	public final Object a(Object target, f context) throws g {
		IndexedItem link = target == null
				? IndexedItem.create((b)context)
				: (IndexedItem)target;
		((org.a.a.a.b)context).e(null, "qualifiedLink");
		link.readFields((b)context);
		((org.a.a.a.b)context).f(null, "qualifiedLink");
		link.readChildren((b)context);
		((org.a.a.a.b)context).h(null, "qualifiedLink");
		return link;
	}

	@Override
	public final boolean a(f context) throws g {
		return context.a((String)null, "qualifiedLink");
	}

}
