package com.briravio.portal;

/**
 * Keys read by the request handlers of com.briravio.application; each takes the value of the
 * ContextKeys key under which the value is stored.
 */
public interface PortalAttributes {

	// servlet context attributes
	public static final String PORTAL_CONTEXT = ContextKeys.PORTAL;

	/**
	 * ContextKeys.RENDERER holds the error responder, not a page renderer.
	 */
	public static final String ERROR_RESPONDER = ContextKeys.RENDERER;

	/**
	 * Shares its name with ContextKeys.PAGE_CACHE.
	 */
	public static final String TASK_SCHEDULER = ContextKeys.SCHEDULER;

	public static final String BROKER = ContextKeys.DATA;

	public static final String COMPOSITE_HANDLER = ContextKeys.COMPOSITE_HANDLER;

	public static final String MAP_CONTEXTS = ContextKeys.MAP_CONTEXTS;

	// portal context values
	public static final ContextKey CONFIGURATION = ContextKeys.CONFIGURATION;

	public static final ContextKey PATH_CONFIG = ContextKeys.PATH_CONFIG;

	/**
	 * The path resolver is stored under DATA_LAYER, so that key is the one used here.
	 */
	public static final ContextKey PATH_RESOLVER = ContextKeys.DATA_LAYER;

	public static final ContextKey CATEGORY_FILTER = ContextKeys.CATEGORY_FILTER;

	public static final ContextKey COMPONENT_FACTORY = ContextKeys.COMPONENT_FACTORY;

	// map contexts
	/**
	 * Key of the main map in the MAP_CONTEXTS map.
	 */
	public static final String MAIN_MAP_ID = ContextKeys.SMALL_MAP;

	/**
	 * Map id used when a request names none: the main map.
	 */
	public static final String DEFAULT_MVD_ID = ContextKeys.SMALL_MAP;
}
