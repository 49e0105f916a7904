package com.briravio.portal;

import com.briravio.portal.ids.IdCounter;

/**
 * Keys of the values kept in the portal context (ContextKey) and of the attributes kept in the
 * servlet context (String), as PortalBootstrap and the initializers write and read them. Names
 * that stand for the same stored value share one key.
 */
public interface ContextKeys {

	// portal context values
	public static final ContextKey PATH_CONFIG = new ContextKey();

	/**
	 * Each new ContextKey() is a separate key. An alias must reuse the existing constant, as SITE
	 * and WEB_CONTEXT do, to reach the same stored value.
	 */
	public static final ContextKey COMMAND_SINK = new ContextKey();

	public static final ContextKey CONFIGURATION = new ContextKey();

	/**
	 * Same value as CONFIGURATION: the site configuration PortalBootstrap stores there.
	 */
	public static final ContextKey SITE = CONFIGURATION;

	/**
	 * Same value as CONFIGURATION.
	 */
	public static final ContextKey VIEW_CONFIG = CONFIGURATION;

	/**
	 * The data path resolver built by PortalBootstrap.createLayer.
	 */
	public static final ContextKey DATA_LAYER = new ContextKey();

	/**
	 * The servlet context, stored in the portal context by PortalBootstrap.
	 */
	public static final ContextKey CONTEXT = new ContextKey();

	/**
	 * Same value as CONTEXT.
	 */
	public static final ContextKey WEB_CONTEXT = CONTEXT;

	/**
	 * Same value as CONTEXT: the servlet context used as attribute registry.
	 */
	public static final ContextKey REGISTRY = CONTEXT;

	/**
	 * Same value as CONTEXT: the servlet context holding the URL history.
	 */
	public static final ContextKey HISTORY = CONTEXT;

	public static final ContextKey COMPONENT_FACTORY = new ContextKey();

	public static final ContextKey CATEGORY_FILTER = new ContextKey();

	public static final ContextKey CLICK_HANDLER = new ContextKey();

	public static final ContextKey ICON_CATALOG = new ContextKey();

	public static final ContextKey TAG_WRITER = new ContextKey();

	// servlet context attributes
	/**
	 * The portal context, stored by PortalBootstrap.
	 */
	public static final String PORTAL = IdCounter.nextIdString();

	/**
	 * Same value as PORTAL.
	 */
	public static final String PORTAL_CONTEXT = PORTAL;

	/**
	 * Attribute names are drawn from IdCounter when this interface initializes. Code must use
	 * these constants rather than a written string.
	 */
	public static final String EXISTING_PATH_CONFIG = IdCounter.nextIdString();

	public static final String BUNDLE = IdCounter.nextIdString();

	public static final String LOCALE = IdCounter.nextIdString();

	public static final String PAGE_CACHE = IdCounter.nextIdString();

	/**
	 * The profile database of the portal, stored by PortalBootstrap.
	 */
	public static final String DATA = IdCounter.nextIdString();

	/**
	 * Same value as DATA: the profile database is the broker.
	 */
	public static final String BROKER = DATA;

	public static final String PAGE_MAP = IdCounter.nextIdString();

	/**
	 * The error responder, stored by PortalBootstrap.
	 */
	public static final String RENDERER = IdCounter.nextIdString();

	public static final String RENDERER_FACTORY = IdCounter.nextIdString();

	public static final String RESOURCE_LOADER = IdCounter.nextIdString();

	/**
	 * Also read as PortalKeys.currentPoints.
	 */
	public static final String TILE_DIMENSIONS = IdCounter.nextIdString();

	/**
	 * Also read as PortalKeys.routeHandlers and PortalAttributes.COMPOSITE_HANDLER.
	 */
	public static final String COMPOSITE_HANDLER = IdCounter.nextIdString();

	/**
	 * Its value is a map keyed by SMALL_MAP and OVERVIEW_MAP below. It is also read as
	 * PortalKeys.mapContexts and mapContextMap.
	 */
	public static final String MAP_CONTEXTS = IdCounter.nextIdString();

	public static final String MAIN_TIMER_HANDLER = IdCounter.nextIdString();

	public static final String HANDLER_2D3D = IdCounter.nextIdString();

	public static final String ROOM_HANDLER = IdCounter.nextIdString();

	/**
	 * Same attribute name as PAGE_CACHE: whatever is stored under one is what the other reads.
	 */
	public static final String SCHEDULER = PAGE_CACHE;

	public static final String COORD_POLYGON = IdCounter.nextIdString();

	// keys of the MAP_CONTEXTS map
	/**
	 * The main map, with the tile layers (CartoParametrizer).
	 */
	public static final String SMALL_MAP = IdCounter.nextIdString();

	public static final String OVERVIEW_MAP = IdCounter.nextIdString();

	/**
	 * Same value as SMALL_MAP: the 2D map is the main map.
	 */
	public static final String PORTOGEO_2D_CONTEXT = SMALL_MAP;
}
