/*
 * Layer made of tiles kept in non-increasing order of the midpoint of each tile's minimum and
 * maximum dimension, compared with Point.compareTo. The constructor copies an already ordered
 * array as it is and otherwise inserts the tiles one by one through addTile; findTiles and
 * getDimensions then read the ordered array. The type string is drawn once from IdCounter when the
 * class loads and shared by every TileSet.
 */
package com.briravio.portal.render.filter.tileset;

import com.briravio.portal.ids.IdCounter;
import com.briravio.portal.geometry2.Point;
import com.briravio.portal.layer.Layer;

import java.util.ArrayList;
import java.util.List;

public class TileSet implements Layer
{
    public static final String TYPE = IdCounter.nextIdString();
    private Tile [] tiles;
    private String name;
    private String label;

    public TileSet(Tile [] tiles, String name, String label)
    {        
        // isSorted is true for null, so a null array yields an empty tileset and the loop below
        // only runs on a non-null array.
        if(isSorted(tiles))
        {
            this.tiles = new Tile[tiles != null ? tiles.length : 0];
            
            if(tiles != null && tiles.length != 0)
                System.arraycopy(tiles, 0, this.tiles, 0, tiles.length);
        }
        else
        {
            this.tiles = new Tile[0];
            
            for(int i = 0; i < tiles.length; i++)
                this.addTile(tiles[i]);
        }
        
        this.name = name;
        this.label = label;
    }
    
    private final boolean isSorted(Tile [] tiles)
    {
        // Sorted means no tile's midpoint compares greater than the one before it; equal midpoints
        // are allowed.
        boolean sorted = true;
        
        if(tiles != null && tiles.length > 1)
        {        
            Point last = dimensionOf(tiles[0]);

            for(int i = 1; i < tiles.length; i++)
            {
                Point current = dimensionOf(tiles[i]);
                
                if(current.compareTo(last) > 0)
                {
                    sorted = false;
                    
                    break;
                }
                else
                    last = current;
            }
        }
        
        return sorted;
    }
    
    private Point dimensionOf(Tile t)
    {
        return t.getMinDimension().midpoint(t.getMaxDimension());
    }
    
    public String getName()
    {
        return this.name;
    }

    public void addTile(Tile tile)
    {
        if(tiles != null && tiles.length != 0)
        {
            Point median = dimensionOf(tile);
            int i = 0;

            //Keeps the tiles ordered from the largest to the smallest dimension.
            while(i < tiles.length)
            {
                // The new tile goes in front of the first tile whose midpoint is not greater than
                // its own, so among equal midpoints it lands before the existing ones. Example:
                // midpoints 8, 5, 2 plus a new 5 give 8, new 5, old 5, 2.
                if(median.compareTo(dimensionOf(tiles[i])) < 0)
                    i++;
                else
                {
                    Tile [] nw = new Tile[tiles.length + 1];
                    
                    if(i > 0)
                        System.arraycopy(tiles, 0, nw, 0, i);
                    if(i < tiles.length)
                        System.arraycopy(tiles, i, nw, i+1, tiles.length - i);
                    
                    nw[i] = tile;
                    
                    tiles = nw;
                    
                    return;
                }
            }

            // Reached when every existing tile is larger, so the tile is appended as the smallest.
            Tile [] nw = new Tile[tiles.length + 1];
            
            System.arraycopy(tiles, 0, nw, 0, tiles.length);
            
            nw[tiles.length] = tile;
            
            tiles = nw;
            
        }
        else
        {
            this.tiles = new Tile[1];
        
            this.tiles[0] = tile;
        }
    }
    
    /**
     * Finds the tiles whose dimension range covers the given dimension.
     * Returns null if no tile covers it.
     */
    public Tile [] findTiles(Point aoiDimension)
    {
        // Matching tiles keep the set's order, largest dimension first.
        List results = new ArrayList();
        
        for(int i = 0; i < tiles.length; i++)
            if(tiles[i].covers(aoiDimension))
                results.add(this.tiles[i]);
        
        if(results.size() != 0)
        {
            Tile [] candidates = new Tile[results.size()];
            
            for(int i = 0; i < results.size(); i++)
                candidates[i] = (Tile)results.get(i);

            return candidates;
        }
        else
            return null;
    }
    
    /**
     * Builds the distinct dimensions/scales present on the tileset.
     */
    public Point [] getDimensions()
    {
        Point [] scales = new Point[tiles.length];
        int pos = 0;
        
        for(int i = 0; i < tiles.length; i++)
        {
            // Walks from the smallest tile to the largest, so the result is in ascending order; a
            // midpoint is skipped when it is near the last kept one, which collapses runs of close
            // sizes because the tiles are ordered.
            Point p = dimensionOf(tiles[tiles.length - 1 - i]);
            
            if(pos == 0 || (pos > 0 && !p.isNear(scales[pos - 1])))
                scales[pos++] = p;
        }
        
        if(pos == scales.length)
            return scales;
        else
        {
            Point [] tmp = new Point[pos];
            
            System.arraycopy(scales, 0, tmp, 0, pos);
            
            return tmp;
        }
    }
    
    @Override
    public String getLayerType()
    {
        return TYPE;
    }
}
