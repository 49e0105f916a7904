/*
 * Base for components that load a tileset catalog from a URL or an alternate path, with one
 * optional default loader held statically.
 */
package com.briravio.portal.render.filter.tileset;

import com.briravio.portal.registry.NamedComponent;
import com.briravio.portal.registry.RegistryException;

import java.io.FileNotFoundException;

public abstract class TileSetLoader extends NamedComponent
{
    private static TileSetLoader instance = null;
    
    public TileSetLoader(String id, boolean makeDefault)
    {
        super(id);
        
        // Each loader built with makeDefault replaces the previous default.
        if(makeDefault)
            instance = this;
    }
    
    public static TileSetLoader getInstance()
    {
        return instance;
    }
    
    public static void unregister(String loaderId)
    {
        NamedComponent.registry.remove(loaderId);
    }
    
    public static void reset()
    {
        // The default loader's registry entry is removed by its name before the static reference
        // is cleared.
        if(instance != null)
            unregister(instance.name);
        
        instance = null;
    }
    
    public abstract TileSetCatalog load(String url, String alternatePath)
        throws RegistryException, FileNotFoundException;
}
