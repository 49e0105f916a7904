/*
 * Seven string constants, each taken from IdCounter.nextIdString when the interface is first
 * initialized, in declaration order, so their values come from the counter at that moment rather
 * than from fixed literals.
 */
package com.briravio.application;

import com.briravio.portal.ids.IdCounter;

public interface PortalKeys {
	public static final String parameterKey1 = IdCounter.nextIdString();

	public static final String parameterKey2 = IdCounter.nextIdString();

	public static final String parameterKey3 = IdCounter.nextIdString();

	public static final String parameterKey4 = IdCounter.nextIdString();

	public static final String parameterKey5 = IdCounter.nextIdString();

	public static final String parameterKey6 = IdCounter.nextIdString();

	public static final String parameterKey7 = IdCounter.nextIdString();	

}
