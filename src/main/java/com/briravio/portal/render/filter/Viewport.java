/*
 * Describes a view area as a center point, a cell dimension and a grid of cells, derives
 * world-space bounds and a screen transform from them, and tests points and boxes against the
 * bounds. The constructor, setSource and setDimension call recalculate so the bounds and matrix
 * follow the center and dimension. A grid count of zero on an axis leaves that axis unbounded.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.tree.geometry.Transform;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.render.filter.center.Center;
import com.briravio.portal.geometry2.Point;

public final class Viewport implements ComponentKey
{        
    private Center source;
    private int gridX, gridY;
    private Point dimension;
    private double left, right, bottom, top;
    private boolean enabled = true;
    /**
     * Scale and offset for x in entries 0 and 1, and for y in entries 2 and 3, as applied by
     * transformPoint.
     */
    private double [] matrix =  new double[4];
    
    /**
     * Transformed points have their origin at the upper left corner. The y axis 
     * is inverted to fit the screen orientation.
     */
    public Viewport(Center origin, Point viewportDimension, int gridX, int gridY, boolean enabled)
    {
        this.source = origin;
        this.dimension = viewportDimension.copy();
        this.gridY = gridY;
        this.gridX = gridX;
        this.enabled = enabled;
        this.recalculate();
    }
    
    /**
     * Example with center (100, 50), dimension (20, 10) and a 2 by 2 grid: left 80, right 120, top
     * 60, bottom 40; the matrix maps x to x/20 - 4 and y to 6 - y/10, so (80, 60) becomes (0, 0)
     * and (120, 40) becomes (2, 2), in cell units with y pointing down.
     */
    private void recalculate()
    {
        double halfWidth = dimension.getX()/2;
        double halfHeight = dimension.getY()/2;
        double centerX = source.getX();

        this.left = centerX - this.gridX * halfWidth;
        this.right = centerX + this.gridX * halfWidth;
        
        double centerY = source.getY();
        
        this.top = centerY + this.gridY * halfHeight;
        this.bottom = centerY - this.gridY * halfHeight;
        
        matrix[0] = 1d/dimension.getX(); matrix[1] = gridX * 0.5 -  centerX/dimension.getX();
        matrix[2] = -1d/dimension.getY(); matrix[3] = gridY * 0.5 + centerY/dimension.getY();
    }
    
    public Point getDimension() 
    {
        // The stored point is returned, so changing it alters the dimension without recomputing
        // the bounds or the matrix.
        return dimension;
    }

    public void setDimension(Point dimension, boolean force) 
    {
        if(force)
            this.recalculate();
        this.dimension.copyFrom(dimension);
        this.recalculate();
    }

    public boolean contains(double x, double y)
    {
        // With either grid count zero every point counts as inside.
        return this.gridX == 0 || this.gridY == 0 || 
                (x <= this.right && x >= this.left && y <= this.top && y >= this.bottom);
    }
    
    public boolean intersects(Transform t)
    {
        boolean found = true;
        boolean noX = this.gridX == 0, noY = this.gridY == 0;
        if(!noX || !noY)
        {
            double x1 = t.getMinX(), y1 = t.getMinY(), x2 = t.getMaxX(), y2 = t.getMaxY();
            // Per axis, the four checks are together true whenever the box range and the viewport
            // range overlap, including one lying inside the other; an axis with no grid always
            // passes, and when both are zero the box always intersects.
            found = 
            (/*Vertical*/ noY || 
                ((y1 <= this.top && this.top <= y2) 
                    || (y1 <= this.bottom && this.bottom <=y2) 
                    || (this.bottom<=y2 && y2 <= this.top)
                    || (this.bottom<=y1 && y1 <=this.top))
            ) && 
            /*Horizontal*/ 
            (noX ||
                ((x1 <= this.left && this.left <= x2) 
                    || (x1 <= this.right && this.right <= x2) 
                    || (this.left <= x1 && x1 <= this.right) 
                    || (this.left <= x2 && x2 <= this.right))
            );            
        }
        
        return found;
    }
    
    public int getGridX()
    {
        return gridX;
    }
    
    public double [] transformPoint(double x, double y)
    {
        return new double [] {matrix[0]*x + matrix[1], matrix[2]*y +matrix[3] };
    }

    public int getGridY()
    {
        return gridY;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public boolean isEmpty() {
        return this.gridY == 0 && this.gridX == 0; 
    }

    public void setSource(Center source)
    {
        this.source = source;
        this.recalculate();
    }
}
