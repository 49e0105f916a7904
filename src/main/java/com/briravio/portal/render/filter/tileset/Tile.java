/*
 * Describes one tile level of a tileset: where its files live, a grid of cells laid out from an
 * origin with fixed steps, and the range of view dimensions it serves. TileSet orders tiles by the
 * midpoint of the minimum and maximum dimension points and uses covers to pick those whose range
 * holds a requested dimension.
 */
package com.briravio.portal.render.filter.tileset;

import com.briravio.portal.geometry2.Point;

import java.io.File;
import java.io.IOException;

public class Tile
{
    private String sourceRoot;
    private String name;
    private String url;
    private String path;
    private String folder;
    private String prefix;
    private String suffix;    
    private String extension;
    
    private double originX, originY;
    private double stepX, stepY;
    
    private Point minimum;
    private Point maximum;
    
    private int minColumn, minRow;
    private int column, row, columnCount, rowCount;
    
    private boolean ready = false;
    private boolean tiled;
    
    public Tile(String sourceRoot, String name, 
            String pathRoot, String urlRoot, String root,
            String prefix, String suffix, String extension, 
            boolean tiled, 
            double originX, double originY, 
            double stepX, double stepY, 
            Point minPixelMedian, Point maxPixelMedian, 
            int colCount, int rowCount, 
            int minColumn, int minRow,
            int column, int row)
    {
        this.sourceRoot = sourceRoot;
        this.name = name;
        this.folder = root;
        this.url = urlRoot + "/" + root + "/";
        this.path = pathRoot + "/" + root + "/";
        
        try {
            // The joined path is made canonical and given backslash separators plus a trailing
            // backslash; if canonicalization throws, the stack trace is printed and the path keeps
            // its forward-slash form.
            this.path = new File(this.path).getCanonicalPath() + "\\";
            this.path = this.path.replace('/', '\\');
        } catch (IOException e) {e.printStackTrace();}
        
        this.prefix = prefix;
        this.suffix = suffix;
        this.extension = extension;
        this.tiled = tiled;
        this.originX = originX;
        this.originY = originY;
        this.stepX = stepX;
        this.stepY = stepY;
        this.minimum = minPixelMedian;
        this.maximum = maxPixelMedian;
        this.minColumn = minColumn;
        this.minRow = minRow;
        // column and row receive the colCount and rowCount arguments, and these are what getBounds
        // multiplies by the steps.
        this.column = colCount;
        this.row = rowCount;
        this.columnCount = column;
        this.rowCount = row;
    }
        
    public boolean covers(Point aoiDimension)
    {
        return aoiDimension.isWithin(minimum, maximum);
    }
    
    public double [] getBounds()
    {
        // Example: origin (10, 20), column 4, row 3, stepX 5 and stepY 2 give [10, 26, 30, 20].
        return new double[]
               {
                    /*Upper left corner x*/ originX, 
                    /*Upper left corner y*/ originY + row * stepY,
                    /*Lower right corner x*/ originX + column * stepX, 
                    /*Lower right corner y*/ originY
               };
    }
    
    public Point getMaxDimension()
    {
        return this.maximum;
    }
    
    public Point getMinDimension()
    {
        return this.minimum;
    }
}
