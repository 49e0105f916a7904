/*
 * Picks one of fifteen handlers, taken from the context at indexes 18 through 32, and delegates to
 * the first whose boolean check on the context returns true. The boolean method runs the same
 * checks in the same order as the nested chain in the object method, so a caller can ask first and
 * then build. When a target is already supplied, no handler is consulted. The target is filled in
 * as a KeyedItem instead.
 */
package com.briravio.portal.model.xml;

import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

public class ChoiceBinder implements org.a.a.a_2, org.a.a.c, org.a.a.e {

	@Override
	public final boolean a(f context) throws g {
		// The checks short-circuit, so once an earlier index returns true the later ones are never
		// queried. Keep this list in the same order as the chain below.
		return context.a(18).a(context) || context.a(19).a(context) || context.a(20).a(context) || context.a(21).a(context) || context.a(22).a(context)
				|| context.a(23).a(context) || context.a(24).a(context) || context.a(25).a(context) || context.a(26).a(context) || context.a(27).a(context)
				|| context.a(28).a(context) || context.a(29).a(context) || context.a(30).a(context) || context.a(31).a(context) || context.a(32).a(context);
	}

	@Override
	public final Object a(Object target, f context) throws g {
		Object result = null;
		if(target == null) {
			// No existing object: delegate to the first alternative present at the current position
			e unmarshaller = context.a(18);
			if(!unmarshaller.a(context)) {
				unmarshaller = context.a(19);
				if(!unmarshaller.a(context)) {
					unmarshaller = context.a(20);
					if(!unmarshaller.a(context)) {
						unmarshaller = context.a(21);
						if(!unmarshaller.a(context)) {
							unmarshaller = context.a(22);
							if(!unmarshaller.a(context)) {
								unmarshaller = context.a(23);
								if(!unmarshaller.a(context)) {
									unmarshaller = context.a(24);
									if(!unmarshaller.a(context)) {
										unmarshaller = context.a(25);
										if(!unmarshaller.a(context)) {
											unmarshaller = context.a(26);
											if(!unmarshaller.a(context)) {
												unmarshaller = context.a(27);
												if(!unmarshaller.a(context)) {
													unmarshaller = context.a(28);
													if(!unmarshaller.a(context)) {
														unmarshaller = context.a(29);
														if(!unmarshaller.a(context)) {
															unmarshaller = context.a(30);
															if(!unmarshaller.a(context)) {
																unmarshaller = context.a(31);
																if(!unmarshaller.a(context)) {
																	unmarshaller = context.a(32);
																	if(!unmarshaller.a(context)) {
																		// All fifteen checks returned false. The exception
																		// is built from the string that b() on the context
																		// returns.
																		throw new g(((org.a.a.a.b)context).b());
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// The chosen handler always gets a null target, so it creates its own object.
			result = unmarshaller.a(null, context);
		} else {
			// A non-null target must be a KeyedItem, or this cast throws ClassCastException. Only
			// its child members are read here, not its key or id.
			KeyedItem item = (KeyedItem)target;
			result = item;
			item.readChildren((b)context);
		}

		return result;
	}

}
