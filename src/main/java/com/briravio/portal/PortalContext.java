package com.briravio.portal;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.userlocator.UserDirectory;
import com.briravio.portal.userlocator.UserPositions;
import com.briravio.portal.userlocator.gps.GpsSource;

import java.io.InputStream;
import java.util.Map;

/**
 * Shared portal state: configuration, refresh listeners, tasks and values keyed by ContextKey.
 */
public interface PortalContext {

	public UserPositions getUserLocatorContext();

	public void setValue(ContextKey name, Object value);
	
	public void init(
		Map config, 
		String weblogDir, 
		InputStream weblogStream, 
		String appName,
		String 	cfgFile) throws PortalException;
	
	/**
	 * Returns the configuration value for the specified name, null if the
	 * property is not defined.
	 * @param name The name of the property to get
	 */
	public String getParameter(String name);

	/**
	 * Notifies the registered refresh listeners and unregisters them.
	 */
	public void refresh();

	public void addTask(TaskMarker task);

	public void addRefreshListener(RefreshListener c);

	public void flushPendingRefresh();

	public IGeoTransformer getGeoTransformer();

	public GpsSource getGpsSource();

	public Broker getProfileDatabase();

	public Tree getCategoryTree();

	public UserDirectory getUserLocator();

	public String getVersion();
	
	public TaskScheduler getPageCache();
	
	/**
	 * Returns the shared value for the specified context key, null if none.
	 * @param key The key of the value to return
	 */
	public Object getValue(ContextKey key);

	/**
	 * The servlet-context attribute of the portal context: the one the initializers read as
	 * ContextKeys.PORTAL_CONTEXT.
	 */
	public static final String PORTAL_KEY = ContextKeys.PORTAL;

	/**
	 * Same value as PORTAL_KEY: the portal context a map plugin stores in the servlet context,
	 * which PortalBootstrap.createPortal then takes up.
	 */
	public static final String GEO_PORTAL_KEY = PORTAL_KEY;

	/**
	 * Identity depends on the generated name, not on this field's position. Key of the position
	 * source in the portal parameters.
	 */
	public static final ContextKey POSITION_SOURCE_KEY = new ContextKey();

	public static final String SHARED_ID = IdCounter.nextIdString();

}
