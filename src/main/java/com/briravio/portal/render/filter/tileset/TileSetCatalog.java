/*
 * Named list of tilesets with lookup by name.
 */
package com.briravio.portal.render.filter.tileset;

public class TileSetCatalog
{
    private TileSet [] tileSets;
    private String catalogName;
    
    public TileSetCatalog(String catalogName, TileSet [] tileSets)
    {
        this.tileSets = tileSets;
        this.catalogName = catalogName;
    }
    
    public TileSet findTileSet(String name)
    {
        TileSet tileSet = null;
        
        // Linear scan that returns the first tileset whose name equals the argument, or null when
        // none does; a tileset with a null name throws NullPointerException.
        for(int i = 0; i < tileSets.length; i++)
            if(this.tileSets[i].getName().equals(name))
            {
                tileSet = this.tileSets[i];
                
                break;
            }
        return tileSet;
    }
    
    public TileSet [] getTileSets()
    {
        return this.tileSets;
    }
}
