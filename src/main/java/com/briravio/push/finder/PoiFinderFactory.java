package com.briravio.push.finder;

import com.briravio.portal.PathConfig;
import com.briravio.portal.core.CommandSink;
import com.briravio.portal.b.b.structure.Tree;
import com.briravio.portal.userlocator.UserPositions;
import com.briravio.cache.Loadable;
import com.briravio.cache.LoaderFactory;
import com.briravio.cache.SourceFactory;
import com.briravio.server.log.Logger;

import java.util.Map;

/**
 * Factory of the default rich POI loader.
 */
public class PoiFinderFactory implements LoaderFactory 
{
    // ********************************************************************************************
    // Static Methods
    // ********************************************************************************************
  
    /**
     * Instance of the factory.
     */
    private static LoaderFactory instance = null;
    /**
     * Instance of the loader. 
     */
    private static PoiFinder finder = null;


    /**
     * Returns the unique instance of the factory, and creates
     * it if it is not created yet.
     * 
     * @return Unique instance of the factory
     */
    public synchronized static final LoaderFactory getInstance() 
    {
        // Create the instance
        if(instance == null)
        {
            instance = new PoiFinderFactory();
        }
        return instance;        
    }
    
    // ********************************************************************************************
    // Inherited methods
    // ********************************************************************************************

    @Override
    public synchronized Loadable create(PathConfig conditions, Tree metadata, SourceFactory sources,
            int singles, UserPositions geometry, float offset, String query, Map interval, int delay, CommandSink resultHandler)
    {
        // Create the loader
    	if(Logger.getInstance().isEnabled())
        {
            Logger.getInstance().logAtLevel("Creating POIFinderWithGeoTime ...", 1);
        }
        // A single PoiFinder is shared by all callers; later calls reinitialise that same instance
        // with the new settings instead of creating another, so earlier holders see the new
        // configuration too.
        if(finder == null)
        {
            finder = new PoiFinder(conditions, metadata, sources, singles, geometry, offset, query, interval, delay, resultHandler);
        }
        else
        {
            finder.init(conditions, metadata, sources, singles, geometry, offset, query, interval, delay, resultHandler);
        }        
        return finder;
    }
}
