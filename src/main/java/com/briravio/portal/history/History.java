/*
 * Declares the URL history contract on top of Parameters: a base URL, a push that trims stored
 * entries by URL prefix, and a reload test. It also defines query-parameter names that
 * HistoryStack looks for in URLs as markers.
 */
package com.briravio.portal.history;

import com.briravio.portal.ids.IdCounter;
import com.briravio.server.Parameters;

public interface History extends Parameters {
	/**
	 * Each name gets its suffix from IdCounter.nextId() once, at class load; the "h=" forms are
	 * what HistoryStack matches after "?" or "&".
	 */
	public static final String PARAM_FP = "h=fp"+IdCounter.nextId();
	public static final String PARAM_NO = "no"+IdCounter.nextId();
	public static final String PARAM_H_NO = "h="+PARAM_NO;
	public static final String PARAM_FPLM = "h=fplm"+IdCounter.nextId();
	public static final String PARAM_F = "f"+IdCounter.nextId();
	public static final String PARAM_H_F = "h="+PARAM_F;

	public abstract String getUrl();

	public abstract void push(String u, int n);

	public abstract boolean isReload(String u);

}
