/*
 * On each portal refresh, settles the map bounds and wires renderers into the shared registry;
 * contextInitialized only registers the listener. Bounds are read from the registry under
 * IdConstants.firstId. If they are absent, computeBounds derives them from the profile database,
 * and failing that the tile-based default that CartoParametrizer stores under secondId is used.
 * The result is cached under firstId and copied into cartoConf.properties. onRefresh then reuses
 * or creates the renderer factory, adds three renderers to the composite handler that
 * CartoParametrizer stored, and points IfoiCenter at the profile database.
 */
package com.briravio.m.map.carto;

import com.briravio.dispatch.HandlerRouter;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalException;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.render.filter.center.IfoiCenter;
import com.briravio.portal.handler.impl.CompositeHandler;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.render.impl.ContainerRenderer;
import com.briravio.portal.render.impl.RequestRenderer;
import com.briravio.portal.render.impl.SimpleRenderer;
import com.briravio.portal.render2.TagWriter;
import com.briravio.portal.core.IdConstants;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.Filters;
import com.briravio.portal.table.Sized;
import com.briravio.portal.table.ValueIterator;
import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.resource.IconCatalog;
import com.briravio.server.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextListener;

public class CartoFinalInitializer   implements RefreshListener,ServletContextListener {

    /**
     * Composite handler that last received the three renderers; compared by identity, so a
     * different handler object in the registry gets its own set.
     */
    private CompositeHandler registeredHandler;

    /**
     * Widens a bounding box over each non-null transform in the category query, with the bitmap
     * filter on. Returns null when the query yields nothing or no transform was seen; a
     * BrokerException is printed and the box uses whatever was read before it.
     */
    private Box computeBounds(Broker profileDatabase, ServletContext service) {
        
        // compute bounds
        float minX = Float.MAX_VALUE;
        // Sentinels start inverted (min at the largest float, max at the most negative), so the
        // first transform's values replace them and set the flags.
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        boolean minXSet = false;
        boolean maxXSet = false;
        boolean minYSet = false;
        boolean maxYSet = false;
        try {

            
            FilterSpec spec = profileDatabase.getSchema().getCategory();
            spec.getFilters().setFilter(Filters.BITMAP_FILTER, true);
            Sized s = profileDatabase.query(spec);
            if (s == null) return null;
            ValueIterator vit = s.iterator();
            while (vit.hasNext()) {
                Transform t = vit.nextValue().getTransform();
                if (t != null) {
                    if (t.getMinX() < minX) {
                        minX = t.getMinX();
                        minXSet = true;
                    }
                    if (t.getMaxX() > maxX) {
                        maxX = t.getMaxX();
                        maxXSet = true;
                    }
                    if (t.getMinY() < minY) {
                        minY = t.getMinY();
                        minYSet = true;
                    }
                    if (t.getMaxY() > maxY) {
                        maxY = t.getMaxY();
                        maxYSet = true;
                    }
                }
                
            }
        } catch (BrokerException e) {
            e.printStackTrace();
        }
        

        Box bounds = null;
        // All four flags must be set; e.g. transforms spanning x 2..8 and x 5..12 give minX 2 and
        // maxX 12. The z range is fixed at 0..0.
        if (minXSet && maxXSet && minYSet && maxYSet) {
            bounds = new Box();
            bounds.setCoordinates(new float[]{minX, maxX},new float[] {minY, maxY}, new float[]{0f, 0f});
        }
        return bounds;
    }

    @Override
    public void onRefresh(PortalContext c) throws PortalException {
        
        // update boundaries in the registry
        long t = System.currentTimeMillis();
        // The component factory is only checked for presence; without it the refresh fails with
        // PortalException code 1.
        ComponentFactory cf = (ComponentFactory) c.getValue(ContextKeys.COMPONENT_FACTORY);
        if (cf == null) {
            throw new PortalException(1);
        }        
        ServletContext service = (ServletContext) c.getValue(ContextKeys.REGISTRY);
        
        
        // retrieve bounds from the registry
        Box bounds = (Box) service.getAttribute(IdConstants.firstId);
        
        // if not present, perform the computation
        if (bounds == null) {
            
            // Runs only while nothing is cached under firstId, so the database scan and the file
            // write happen once and not again while that attribute stays set.
            bounds = computeBounds(c.getProfileDatabase(), service);
            
            // otherwise use the default boundaries
            if (bounds == null) bounds = (Box) service.getAttribute(IdConstants.secondId);
            
            // save in the registry
            if (bounds != null) {
                // Caching before the file write means a failed write still leaves the bounds in
                // place for later refreshes.
                service.setAttribute(IdConstants.firstId, bounds);
                
                // save same boundaries in cartoConf.properties
                
                PathConfig config = (PathConfig) c.getValue(ContextKeys.PATH_CONFIG);
		        File cartoConfigFile = new File(config.getConfDir() + File.separator + "cartoConf.properties");
                // The properties file is only rewritten when it already exists; a missing file is
                // not created.
                if (cartoConfigFile.exists()) {
                    Properties props = new Properties();
                    try {
		                // Existing keys are loaded first so the store below keeps them and
		                // overwrites just the four bound keys; the input stream is closed before
		                // the file is reopened for writing.
		                FileInputStream is = new FileInputStream(cartoConfigFile);
                        props.load(is);
                        props.setProperty("minX", Float.toString(bounds.getMinX()));
                        props.setProperty("minY", Float.toString(bounds.getMinY()));
                        props.setProperty("maxX", Float.toString(bounds.getMaxX()));
                        props.setProperty("maxY", Float.toString(bounds.getMaxY()));
                        is.close();
                        FileOutputStream os = new FileOutputStream(cartoConfigFile);
                        props.store(os, null);
                        os.flush();
                        os.close();
                    } catch (FileNotFoundException e) {
                        // I/O failures are printed and the refresh carries on with the cached
                        // bounds.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                	
                	
	               
                }

            }            
        }
        
        // register renderer
        PathConfig pathConfig = (PathConfig) c.getValue(ContextKeys.PATH_CONFIG);
        
        // Reads the composite handler and the resources that CartoParametrizer.contextInitialized
        // stored in the registry and portal context.
        CompositeHandler compositeHandler = (CompositeHandler) service.getAttribute(ContextKeys.COMPOSITE_HANDLER); 
        Broker tid = c.getProfileDatabase();
        String dir = pathConfig.getConfDir();
        IconCatalog iconCatalog = (IconCatalog) c.getValue(ContextKeys.ICON_CATALOG);
        Configuration brokerConf = (Configuration) c.getValue(ContextKeys.CONFIGURATION);
        RendererFactory rf = (RendererFactory) service.getAttribute(ContextKeys.RENDERER_FACTORY);

        // Built once and kept in the registry, so later refreshes and all three renderers share
        // the same HandlerRouter.
        if (rf == null) {
        	TagWriter tagWriter = (TagWriter) c.getValue(ContextKeys.TAG_WRITER);
	        rf = new HandlerRouter(iconCatalog, dir, tid, tagWriter, c, brokerConf);
	        service.setAttribute(ContextKeys.RENDERER_FACTORY, rf);
        }
        
        // These handlers are added once per composite handler, so repeated refreshes add no copies.
        if (compositeHandler == null || compositeHandler != registeredHandler) {
            compositeHandler.addHandler(new SimpleRenderer(tid, rf));
            compositeHandler.addHandler(new RequestRenderer(tid, rf));
            compositeHandler.addHandler(new ContainerRenderer(tid, rf));
            registeredHandler = compositeHandler;
        }
        
        
        IfoiCenter.setSource(tid);
                
        if (Logger.getInstance().isEnabled())
			Logger.getInstance().logAtLevel(
					"Carto final lastInit in : " + (System.currentTimeMillis() -t) + " ms", 2);

    }

    @Override
    public void contextInitialized(javax.servlet.ServletContextEvent conf) {
        long t = System.currentTimeMillis();
        ServletContext s = conf.getServletContext();
        PortalContext c = (PortalContext) s.getAttribute(ContextKeys.PORTAL_CONTEXT);
        // The PortalContext must already be stored under PORTAL_CONTEXT, as the looked-up value is
        // used directly.
        c.addRefreshListener(this);

		if (Logger.getInstance().isEnabled())
			Logger.getInstance().logAtLevel(
					"Carto final init in : " + (System.currentTimeMillis() -t) + " ms", 2);
    }

    @Override
    public void contextDestroyed(javax.servlet.ServletContextEvent conf) {
    }
    
    
}
