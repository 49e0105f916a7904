package com.briravio.portal;

import com.briravio.portal.ids.IdCounter;

/**
 * Keys of the portal context values (ContextKey) and servlet context attributes (String) read by
 * the request handlers and plugins. Most name a value that PortalBootstrap or an initializer
 * stores under a ContextKeys key, and take that key's value so the stored value is found.
 */
public interface PortalKeys {

	// portal context values
	public static final ContextKey CONFIGURATION = ContextKeys.CONFIGURATION;

	/**
	 * The upper-case and lower-case spellings are one key. QuizPage reads the configuration
	 * through this one.
	 */
	public static final ContextKey configuration = ContextKeys.CONFIGURATION;

	public static final ContextKey PAGE_CONFIGURATION = ContextKeys.CONFIGURATION;

	public static final ContextKey pathConfig = ContextKeys.PATH_CONFIG;

	/**
	 * The data path resolver (ContextKeys.DATA_LAYER).
	 */
	public static final ContextKey pathResolver = ContextKeys.DATA_LAYER;

	public static final ContextKey commandSink = ContextKeys.COMMAND_SINK;

	public static final ContextKey categoryFilter = ContextKeys.CATEGORY_FILTER;

	public static final ContextKey iconCatalog = ContextKeys.ICON_CATALOG;

	/**
	 * The servlet context held by the portal context (ContextKeys.CONTEXT).
	 */
	public static final ContextKey sessionContext = ContextKeys.CONTEXT;

	/**
	 * Same key as sessionContext: all three names reach the servlet context.
	 */
	public static final ContextKey componentContext = ContextKeys.CONTEXT;

	public static final ContextKey requestContext = ContextKeys.CONTEXT;

	/**
	 * The component factory PortalSetupTask builds; read as ContextKeys.COMPONENT_FACTORY.
	 */
	public static final ContextKey viewFactory = ContextKeys.COMPONENT_FACTORY;

	/**
	 * Unlike the others, this is a fresh key of its own. It matches only where this constant
	 * itself is used.
	 */
	public static final ContextKey resultList = new ContextKey();

	// servlet context attributes
	/**
	 * The portal context (ContextKeys.PORTAL).
	 */
	public static final String PORTAL_CONTEXT = ContextKeys.PORTAL;

	public static final String portalContext = ContextKeys.PORTAL;

	public static final String portal = ContextKeys.PORTAL;

	public static final String CONTEXT = ContextKeys.PORTAL;

	/**
	 * The error responder (ContextKeys.RENDERER).
	 */
	public static final String ERROR_RESPONDER = ContextKeys.RENDERER;

	public static final String responder = ContextKeys.RENDERER;

	public static final String SCHEDULER = ContextKeys.SCHEDULER;

	/**
	 * Same name as ContextKeys.PAGE_CACHE, the attribute QuizPage reads its TaskScheduler from.
	 */
	public static final String scheduler = ContextKeys.SCHEDULER;

	public static final String locale = ContextKeys.LOCALE;

	/**
	 * The profile database (ContextKeys.DATA), a MultiBroker.
	 */
	public static final String multiBroker = ContextKeys.DATA;

	public static final String mapContexts = ContextKeys.MAP_CONTEXTS;

	public static final String mapContextMap = ContextKeys.MAP_CONTEXTS;

	/**
	 * The feature renderer PortalSetupTask stores.
	 */
	public static final String featureRenderer = IdCounter.nextIdString();

	/**
	 * Same value as featureRenderer: RoutesPlugin reads that renderer back.
	 */
	public static final String renderer = featureRenderer;

	/**
	 * A separate attribute name, not the requestContext key above.
	 */
	public static final String REQUEST_CONTEXT = IdCounter.nextIdString();

	/**
	 * Reads the value stored under ContextKeys.TILE_DIMENSIONS.
	 */
	public static final String currentPoints = ContextKeys.TILE_DIMENSIONS;

	public static final String routeHandlers = ContextKeys.COMPOSITE_HANDLER;

	/**
	 * A fresh name, distinct from routeHandlers, so both values can be stored side by side.
	 */
	public static final String originalRouteHandlers = IdCounter.nextIdString();

	public static final String poiMap = IdCounter.nextIdString();

	// keys of the map contexts map
	/**
	 * The main map (ContextKeys.SMALL_MAP).
	 */
	public static final String mainMap = ContextKeys.SMALL_MAP;

	public static final String mapContextKey = ContextKeys.SMALL_MAP;
}
