/*
 * Builds the map state the carto classes share when the servlet context starts, and adjusts it for
 * the current user on each refresh. contextInitialized reads cartoConf.properties and the tile
 * catalog in cartoConf.xml. It stores tile dimensions, default bounds (secondId), a composite
 * handler and a map of two MapContexts in the registry. It also installs an icon catalog and a
 * TtClickHandler tag writer, then registers for refreshes. onRefresh uses those map contexts to
 * add a user trace to the overview map and recenter the small map on the user.
 */
package com.briravio.m.map.carto;

import com.briravio.m.map.MapContext;
import com.briravio.m.map.click.TtClickHandler;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.render.filter.center.ExplicitCenter;
import com.briravio.portal.render.filter.center.UserCenter;
import com.briravio.portal.render.filter.tileset.Tile;
import com.briravio.portal.render.filter.tileset.TileSet;
import com.briravio.portal.render.filter.tileset.TileSetCatalog;
import com.briravio.portal.render.filter.tileset.TileSetLoader;
import com.briravio.portal.geometry2.Point;
import com.briravio.portal.geometry2.Point2D;
import com.briravio.portal.handler.impl.CompositeHandler;
import com.briravio.portal.handler.impl.GroupCloseLayer;
import com.briravio.portal.handler.impl.GroupOpenLayer;
import com.briravio.portal.handler.impl.GroupWrapHandler;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.UserTraceLayer;
import com.briravio.portal.core.IdConstants;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.portal.resource.file.BaseFileResolver;
import com.briravio.portal.resource.properties.PropertiesIconCatalog;
import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.UserEntry;
import com.briravio.server.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextListener;

public class CartoParametrizer implements RefreshListener, ServletContextListener {
    
	/**
	 * Holds cartoConf.properties; stays empty if the file can't be read, so lookups below return
	 * null and fall back to defaults.
	 */
	private Properties props = new Properties();

    @Override
    public void onRefresh(PortalContext c) {
        
        long t = System.currentTimeMillis();
        
        ServletContext service = (ServletContext) c.getValue(ContextKeys.REGISTRY);
        // Map contexts registered by contextInitialized.
        Map mapContexts = (Map) service.getAttribute(ContextKeys.MAP_CONTEXTS);

        MapContext smallMap = (MapContext) mapContexts.get(ContextKeys.SMALL_MAP);
        
        // fill userTrace layer if enabled
        String userId = c.getVersion();
        // The value of c.getVersion() serves as the user id in the locator; everything below runs
        // only for a user it knows.
        UserEntry locatorEntry = c.getUserLocator().findUser(userId);
        if (locatorEntry != null) {
            String strUserTrackLength = c.getParameter("userTrackLength");
            MapContext bigMap = (MapContext) mapContexts.get(ContextKeys.OVERVIEW_MAP);
            if (strUserTrackLength != null && strUserTrackLength.length() > 0) {
                try {
                    // Positive values other than 10000 add a trace of that length to the overview
                    // map; 0, negatives, 10000 and text that doesn't parse add nothing.
                    int userTrackLength = Integer.valueOf(strUserTrackLength);
                    if (userTrackLength > 0 && userTrackLength != 10000) {
                        UserTraceLayer userTraceLayer = new UserTraceLayer(userId, userTrackLength, locatorEntry);
                        bigMap.getModel().add(userTraceLayer);
                    }
                } catch (NumberFormatException e) {
                    ;
                }
            }

            
        
            // initialize user locator
            UserCenter.setDefaultLocator(c.getGpsSource()); 
            PositionList last = null;
            if (locatorEntry != null) {
                // Takes the latest position of the entry (a list of at most one).
                last = locatorEntry.getPositions().getPositionList(1);
            }
            
            // center to user position
            if (last != null &&  last.first() != null) {
                // Switches the small map from its fixed initial center to the user's position only
                // when a latest position exists.
                smallMap.getView().setSource(new UserCenter());       
            }
        }

        if (Logger.getInstance().isEnabled())
			Logger.getInstance().logAtLevel(
					"Carto lastInit in : " + (System.currentTimeMillis() -t) + " ms", 2);
    }

    @Override
    public void contextInitialized(javax.servlet.ServletContextEvent conf) {
        
    	ServletContext service = conf.getServletContext();
        
        long t = System.currentTimeMillis();
        PortalContext c = (PortalContext) service.getAttribute(ContextKeys.PORTAL_CONTEXT);
        
        // load cartoConf.properties
	        PathConfig config = (PathConfig) c.getValue(ContextKeys.PATH_CONFIG);
	        try {
        		// Any IOException, a missing file included, leaves props empty instead of stopping
        		// startup.
        		props.load(new FileInputStream(config.getConfDir() + File.separator + "cartoConf.properties"));
        	} catch (IOException e) {
        		// do nothing
        	}
        
        try {
	        // An unreadable tile catalog reaches the IOException handler at the end, which exits
	        // the JVM with status -1.
	        TileSetCatalog catalog = TileSetLoader.getInstance().load(config.getIconsRoot(), config.getConfDir() + File.separator + "cartoConf.xml");
	        
	        
	
	        String backgroundLayerName = c.getParameter("backgroundLayerName");
	        
	        // With no backgroundLayerName parameter, the first tile set's name is used; an empty
	        // catalog leaves it null.
	        if (backgroundLayerName == null || backgroundLayerName.length() == 0) {
	            TileSet[] tileSets = catalog.getTileSets();
	            if (tileSets != null && tileSets.length > 0) {
	                backgroundLayerName = tileSets[0].getName();
	            }
	        }     
	   
	        
			// obtain requested view dimension
	        int viewWidth = 0;
	        // A missing or empty mapPluginWidth/Height leaves that dimension at 0; unlike
	        // MapViewFactory there is no viewWidth/viewHeight fallback.
	        String strViewWidth = c.getParameter("mapPluginWidth");
	        if (strViewWidth != null && strViewWidth.length() != 0) {
	            viewWidth = Integer.parseInt(strViewWidth);
	        } 
	        int viewHeight = 0;
	        String strViewHeight = c.getParameter("mapPluginHeight");
	        if (strViewHeight != null && strViewHeight.length() != 0) {
	            viewHeight = Integer.parseInt(strViewHeight);
	        }

	        Point[] tileDimensions;
	        // With no name the array is empty, which makes the small map use Point2D(10d) and
	        // skips the bounds scan below.
	        if (backgroundLayerName != null) {
	            TileSet tileSet = catalog.findTileSet(backgroundLayerName);
	            tileDimensions = tileSet.getDimensions();
	        } else {
	            tileDimensions = new Point[]{};
	        }
	        
	        service.setAttribute(ContextKeys.TILE_DIMENSIONS, tileDimensions);
	   
	   
	   
	        // register map bounds computed from the tiles of the first tile set
	        Box bounds;
	        float minX = Float.MAX_VALUE;
	        float maxX = -Float.MAX_VALUE;
	        float minY = Float.MAX_VALUE;
	        float maxY = -Float.MAX_VALUE;
	        boolean minXSet = false;
	        boolean maxXSet = false;
	        boolean minYSet = false;
	        boolean maxYSet = false;        
	        
	        // Tiles come from the catalog's first tile set, sized by the first dimension of the
	        // background set found above.
	        if (catalog != null && catalog.getTileSets() != null && catalog.getTileSets().length != 0 && tileDimensions.length != 0) {
	            TileSet tileSet = catalog.getTileSets()[0];
	            Tile[] tiles = tileSet.findTiles(tileDimensions[0]);
	            
	            if (tiles != null && tiles.length != 0) {
	                for (int i = 0 ; i < tiles.length ; i++) {
	                    // Each bounds array is read as [minX, maxY, maxX, minY]; e.g. tiles
	                    // {0,10,5,0} and {5,20,10,10} give x 0..10 and y 0..20.
	                    double[] tileBounds = tiles[i].getBounds();
	                    // minX
	                    if (tileBounds[0] < minX) {
	                        minX = (float) tileBounds[0];
	                        minXSet = true;
	                    }
	                    // maxX
	                    if (tileBounds[2] > maxX) {
	                        maxX = (float) tileBounds[2];
	                        maxXSet = true;
	                    }
	                    // minY
	                    if (tileBounds[3] < minY) {
	                        minY = (float) tileBounds[3];
	                        minYSet = true;
	                    }
	                    // maxY
	                    if (tileBounds[1] > maxY) {
	                        maxY = (float) tileBounds[1];
	                        maxYSet = true;
	                    }            
	                }
	                
	                if (minXSet && maxXSet && minYSet && maxYSet) {
	                    bounds = new Box();
	                    
	                    bounds.setCoordinates(new float[]{minX, maxX},new float[] {minY, maxY}, new float[]{0f, 0f});
	                    // Stored under secondId as the default bounds
	                    // CartoFinalInitializer.onRefresh falls back to when the database yields
	                    // none.
	                    service.setAttribute(IdConstants.secondId, bounds);
	                }            

	            } 
	        } 
	        
	   
	        // One composite handler, starting with a GroupWrapHandler, is shared through the
	        // registry; CartoFinalInitializer appends its renderers to it.
	        CompositeHandler compositeHandler = new CompositeHandler(true, null, false);
	        compositeHandler.addHandler(new GroupWrapHandler());
	        
	        service.setAttribute(ContextKeys.COMPOSITE_HANDLER, compositeHandler);
	   
	   
	        // Registered empty and filled below, so the registry entry holds both contexts once
	        // startup finishes.
	        Map mapContexts = new HashMap();
	        service.setAttribute(ContextKeys.MAP_CONTEXTS, mapContexts);
	   
	   
	        
	   
	        // Layers
	        Layer[] layers = new Layer[22];
	        
	        // Slots 0 and 21 bracket the layer array with the opening and closing of group "cf".
	        layers[0] = new GroupOpenLayer("cf");
	
	        layers[21] = new GroupCloseLayer("cf");
	   
	        double[] cfg = new double[2];
	        try {
	            // A missing key makes Double.valueOf throw, as does a non-number; either way the
	            // catch sets that coordinate to 0.
	            cfg[0] = Double.valueOf(props.getProperty("uinitialCenterX")).doubleValue();
	        } catch (Exception e) {
	            cfg[0] = 0d;
	        }
	        try {
	            cfg[1] = Double.valueOf(props.getProperty("uinitialCenterY")).doubleValue();
	        } catch (Exception e) {
	            cfg[1] = 0d;
	        }

			if (Logger.getInstance().isEnabled())
				Logger.getInstance().logAtLevel(
						"initial center in : " + cfg[0] + " " +cfg[1], 1);
	        
			// set initial mapContext
        ExplicitCenter fixedCenter = new ExplicitCenter(cfg);
			// The small map starts at the fixed center with caching off and the first tile
			// dimension, or Point2D(10d) when there is none.
			MapContext mc = new MapContext(fixedCenter, tileDimensions != null && tileDimensions.length > 0 ? tileDimensions[0] : new Point2D(10d), layers, viewWidth, viewHeight, false);
			mapContexts.put(ContextKeys.SMALL_MAP, mc);
	        
	        // overview Map
            MapContext ovMapContext = new MapContext(new ElementList(), new Viewport(new ExplicitCenter(0d, 0d), new Point2D(1d, -1d), 0,0, false));
            // The overview map starts with no layers, a 0x0 view centered at 0,0 and a (1, -1)
            // tile dimension.
            mapContexts.put(ContextKeys.OVERVIEW_MAP, ovMapContext);
	        
	        
	        // Registered only after the map contexts that onRefresh reads exist.
	        c.addRefreshListener(this);
	
	
	        // Icon lookups use the icons directory and the same cartoConf properties.
	        IconCatalog iconCatalog = 
	            new PropertiesIconCatalog(new BaseFileResolver(config.getIconsDir(), true), props);
	        c.setValue(ContextKeys.ICON_CATALOG, iconCatalog);
	        // This is the tag writer CartoFinalInitializer passes to its HandlerRouter.
	        c.setValue(ContextKeys.TAG_WRITER, new TtClickHandler());
        } catch (IOException e) {
            e.printStackTrace();
            // A catalog or registry failure stops the whole JVM, not just this web context.
            System.exit(-1);
        } catch (RegistryException e) {
            e.printStackTrace();
            System.exit(-1);
        }
        
        if (Logger.getInstance().isEnabled())
			Logger.getInstance().logAtLevel(
					"Carto parametrizer in : " + (System.currentTimeMillis() -t) + " ms", 2);
    }

    @Override
    public void contextDestroyed(javax.servlet.ServletContextEvent conf) {
    }

}
