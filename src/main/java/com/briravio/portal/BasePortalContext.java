/*
 * Holds the portal's shared state: a configuration map, five component factories chosen from it,
 * an optional category tree with its broker, context values and refresh listeners. init must run
 * first, because getParameter reads configMap, which is null until then. init merges a properties
 * file into the caller's map, builds the factories, loads the tree and registers this object as a
 * refresh listener. refresh calls each listener once and then empties the list;
 * flushPendingRefresh does the same for callbacks kept by key in pendingRefresh.
 */
package com.briravio.portal;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.MultiBroker;
import com.briravio.portal.table.impl.DocumentLoader;
import com.briravio.portal.model.xml.Parser;
import com.briravio.portal.gml.geometry.GeometryFactory;
import com.briravio.portal.registry.NamedComponent;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.b.b.a.xml.XmlStructureLoader;
import com.briravio.portal.geotransform.IGeoTransformer;
import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.k.b.cartoconf.CartoConfReader;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.userlocator.UserDirectory;
import com.briravio.portal.userlocator.UserPositions;
import com.briravio.portal.userlocator.gps.GpsLocator;
import com.briravio.portal.userlocator.gps.GpsSource;
import com.briravio.portal.userlocator.gps.IGPSPositionGeoTransformer;
import com.briravio.portal.userlocator.impl.UserDirectoryImpl;
import com.briravio.util.StreamUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public abstract class BasePortalContext implements PortalContext, RefreshListener {

	protected GpsSource gpsSource;
	protected UserDirectory userLocator;

	protected IGeoTransformer geoTransformer;
	protected IGPSPositionGeoTransformer gpsTransformer;

	/**
	 * Sets only the GPS fields; geoTransformer stays null here, so getGeoTransformer returns null
	 * unless a subclass changes that.
	 */
	public BasePortalContext(GpsSource gpsSource, IGPSPositionGeoTransformer gpsTransformer) {
		this.gpsSource = gpsSource;
		this.gpsTransformer = gpsTransformer;
	}

	/**
	 * Filled by initFactories: 0 criteria, 1 ifoi, 2 ifoi header, 3 geometry, 4 tiled layer
	 * source.
	 */
	private NamedComponent factories[] = new NamedComponent[5];
	private GpsLocator gpsLocator = null;
	private Map configMap;
	private IdCounter utilities = new IdCounter();
	private String configName = null;
	private MultiBroker profileDatabase = null;
	private Tree categoryTree = null;

	/**
	 * Keyed by the ContextKey's generated name string, not by the key object.
	 */
	private Map contextValues = new HashMap();
	private Vector taskListeners = new Vector();
	private Vector refreshListeners = new Vector();
	private Map pendingRefresh = new HashMap();
	private Map deferredListeners = new HashMap();
	private Vector tasks = new Vector();

	private TaskScheduler pageCache = new TaskScheduler(5000);

	@Override
	public UserPositions getUserLocatorContext() {
		return gpsSource;
	}

	@Override
	public Object getValue(ContextKey name) {
		return contextValues.get(name.name);
	}

	/**
	 * Each slot takes an instance of the class named by its parameter when that name is non-empty,
	 * otherwise a built-in default; the first RegistryException stops the remaining slots and is
	 * rethrown as PortalException.
	 */
	private void initFactories() throws PortalException {
		try {
			String clsName = getParameter("criteriaFactoryClassName");
			if (clsName != null && clsName.length() > 0) {
				factories[0] = NamedComponent.instantiate(clsName);
			} else {
				factories[0] = new XmlStructureLoader();
			}
			clsName = getParameter("ifoiFactoryClassName");
			if (clsName != null && clsName.length() > 0) {
				factories[1] = NamedComponent.instantiate(clsName);
			} else {
				factories[1] = new Parser();
			}
			clsName = getParameter("ifoiHeaderFactoryClassName");
			if (clsName != null && clsName.length() > 0) {
				factories[2] = NamedComponent.instantiate(clsName);
			} else {
				factories[2] = new DocumentLoader();
			}
			clsName = getParameter("geometryFactoryClassName");
			if (clsName != null && clsName.length() > 0) {
				factories[3] = NamedComponent.instantiate(clsName);
			} else {
				factories[3] = new GeometryFactory();
			}
			clsName = getParameter("tiledLayerSourceFactoryClassName");
			if (clsName != null && clsName.length() > 0) {
				factories[4] = NamedComponent.instantiate(clsName);
			} else {
				factories[4] = new CartoConfReader();
			}
		} catch (RegistryException x) {
			x.printStackTrace();
			throw new PortalException(x);
		}
	}
	
	/**
	 * Fails with NullPointerException before init, since configMap is only set there.
	 */
	@Override
	public String getParameter(String name) {
		return (String)configMap.get(name);
	}

	@Override
	public void init(
		Map configMap,
		String paDir,
		InputStream categoryTreeStream,
		String appName,
		String 	configFile) throws PortalException
		{
			// The caller's map is kept and changed below, so keys added from the file are visible
			// to the caller too.
			this.configMap = configMap;
			
			// Loading the props from file directly for adding  to config Map
			Properties propsFromFile = new Properties();
			// With no file name, or a missing file, nothing is merged.
			if (configFile != null && configFile.length() > 0) {
				FileInputStream f = null;
				try {
					propsFromFile.load(f = new FileInputStream(configFile));
				}catch (FileNotFoundException e) {				
					
				} catch (IOException e) {
					new PortalException(e);					
				}finally{
					StreamUtil.close(f);
				}
			}
			Enumeration keys = propsFromFile.propertyNames();
			while (keys.hasMoreElements()){
				String key = keys.nextElement().toString();
				String val = propsFromFile.getProperty(key);
				// Values already in the map win: map a=1 with file a=2 keeps 1 and prints a
				// warning; a=1 in both prints nothing.
				if (configMap.containsKey(key)) {
					if ( ! ((String)configMap.get(key)).equals(val))
						System.err.println(key+" presents in 2 config files with diff values");
				} else
					configMap.put(key, val);
			}			
			this.configName = appName;

			// Runs after the merge, so factory class names may come from either source.
			initFactories();
		
			// Without a stream, or if loading throws FileNotFoundException, categoryTree and
			// profileDatabase stay null.
			if ( categoryTreeStream != null ) {
				try {
					categoryTree = StructureLoader.instance().load(categoryTreeStream, IdCounter.nextId());
					profileDatabase = new MultiBroker(categoryTree);
				} catch ( RegistryException x ) {
					x.printStackTrace();
					throw new PortalException(x);
				} catch ( FileNotFoundException  x ) {
				} catch ( IOException x ) {
					x.printStackTrace();
					throw new PortalException(x);
				}
			}

			// Each init call adds this context once more; its own onRefresh does nothing.
			refreshListeners.add(this);
		}

		/*
		 * Calls onRefresh on every registered refresh listener; the listeners
		 * are unregistered afterwards unless the argument is true.
		 */
		public void notifyRefreshListeners(boolean flushPendingAfter) {
			// Size is re-read each pass, so listeners added during a callback are called in the
			// same pass; a listener's PortalException is printed and the loop goes on.
			for( int i = 0; (i < refreshListeners.size()); i++ ) {
				RefreshListener listener = (RefreshListener)refreshListeners.get(i);
				try {
					listener.onRefresh(this);
				} catch ( PortalException x ) {
					x.printStackTrace();
				}
			}
			// refresh passes false, so after it every listener, this context included, must
			// register again to hear the next refresh.
			if ( !flushPendingAfter )  {
				refreshListeners.clear();
			}
		}

	@Override
	public IGeoTransformer getGeoTransformer() {
		return geoTransformer;
	}

	@Override
	public GpsSource getGpsSource() {
		return gpsSource;
	}
	
	@Override
	public Broker getProfileDatabase() {
		return profileDatabase;
	}

	@Override
	public Tree getCategoryTree() {
		return categoryTree;
	}
	
	@Override
	public TaskScheduler getPageCache() {
		return pageCache;
	}

	@Override
	public void refresh() {
		notifyRefreshListeners(false);
	}

	@Override
	public void flushPendingRefresh() {
		// Runs over the live key set, so callbacks must not change pendingRefresh meanwhile; null
		// values are skipped, failures are printed, and the map is cleared afterwards.
		Enumeration i = Collections.enumeration(pendingRefresh.keySet());
		String key;
		ContextCallback l;
		while (i.hasMoreElements()) {
			key = (String)i.nextElement();
			l = (ContextCallback)pendingRefresh.get(key);
			if(l != null)
				try {
					l.onRefresh(this);
				} catch (PortalException e) {
					e.printStackTrace();
				}
		}
		pendingRefresh.clear();
	}

	@Override
	public void addTask(TaskMarker task) {
		if (task != null) {
			tasks.add(task);
		}
	}

	@Override
	public void addRefreshListener(RefreshListener listener) {
		refreshListeners.add(listener);
	}

	@Override
	public UserDirectory getUserLocator() {
		// Built on the first call around the GPS source and reused afterwards.
		if ( userLocator == null ) {
			userLocator = new UserDirectoryImpl(gpsSource);
		}
		return userLocator;
	}

	@Override
	public String getVersion() {
		return "1";
	}

	@Override
	public void onRefresh(PortalContext context) {
	}

	@Override
	public void setValue(ContextKey name, Object value) {
		// A later set with the same key replaces the value.
		contextValues.put(name.name, value);
	}
}
