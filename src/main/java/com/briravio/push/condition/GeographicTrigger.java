package com.briravio.push.condition;

import com.briravio.events.Event;
import com.briravio.events.Listener;
import com.briravio.portal.geometry.CircularRegion;
import com.briravio.portal.geometry.CylinderRegion;
import com.briravio.portal.geometry.Region;
import com.briravio.portal.geometry.RotatedEllipseRegion;
import com.briravio.portal.geometry.RotatedEllipsoidRegion;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Ranged;
import com.briravio.portal.tree.geometry.Rotator;
import com.briravio.portal.tree.geometry.Sizer;
import com.briravio.portal.tree.geometry.Skewer;
import com.briravio.portal.tree.geometry.Vector2;
import com.briravio.cache.state.Position;
import com.briravio.cache.state.PositionHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Condition on the position.
 */
public class GeographicTrigger extends AbstractPushCondition implements Listener 
{
    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    /**
     * Last know geographic state of the caller.
     */
    private final PositionHolder geographicContext;
    /**
     * Flattened regions of the geometry, <code>null</code> if there is none.
     */
    private final List geometries;

    // ********************************************************************************************
    // Constructors
    // ********************************************************************************************

    /**
     * Instantiates a geographic trigger.
     * 
     * @param geographicContext geographic state of the caller
     * @param geometry geometry of the configuration
     */
    public GeographicTrigger(PositionHolder geographicContext, Orderable geometry)
    {
        super(false);
        if(geographicContext == null)
        {
            throw new NullPointerException("geographicContext is null");
        }
        else if(geometry == null)
        {
            throw new NullPointerException("geometry is null");
        }
        this.geographicContext = geographicContext;
        // Nested geometry is flattened into a plain list once here; a tree with no regions leaves
        // it null.
        this.geometries = collectGeometries(new ArrayList(), geometry);
    }

    // ********************************************************************************************
    // Methods
    // ********************************************************************************************
    
    /**
     * Collects the all the geometries found in the given geometry tree.
     * 
     * <p>The list of geometric entity is therefore flattened to avoid creating
     * and manipulating recursive data during the collision detection with the
     * next user position.
     * 
     * @param result list receiving the regions
     * @param child geometry to add
     * 
     * @return list of un-nested regions from the original geometry, or <code>null</code> if empty
     */
    private List collectGeometries(List result, Orderable child)
    {
        if(child != null)
        {
            // circle
            if(child instanceof Vector2)
            {
                Vector2 vector = (Vector2) child;
                result.add(new CircularRegion(
                    vector.getCenterX(), vector.getCenterY(), 
                    vector.getRadius(),
                    vector.getTransform()));
            }
            // ellipse
            else
            if(child instanceof Sizer)
            {
                Sizer ellipse = (Sizer) child;
                result.add(new RotatedEllipseRegion(
                    ellipse.getCenterX(), ellipse.getCenterY(), 
                    ellipse.getSemiMajor(), ellipse.getSemiMinor(),
                    ellipse.getRotation(),
                    ellipse.getTransform()));
            }
            // cylinder
            else 
            if(child instanceof Rotator) 
            {
                Rotator rotator = (Rotator) child;
                result.add(new CylinderRegion(
                    rotator.getCenterX(), rotator.getCenterY(), 
                    rotator.getCenterZ(),
                    rotator.getRadius(),
                    rotator.getThickness(),
                    rotator.getTransform()));
            }
            // ellipsoid
            else 
            if(child instanceof Skewer) 
            {
                Skewer skewer = (Skewer) child;
                result.add(new RotatedEllipsoidRegion(
                    skewer.getCenterX(), skewer.getCenterY(), 
                    skewer.getCenterZ(),
                    skewer.getSemiMajor(),
                    skewer.getSemiMinor(),
                    skewer.getRotation(),
                    skewer.getThickness(),
                    skewer.getTransform()));
            }
            // collection of geometries
            else
            if(child instanceof Ranged)
            {
                Ranged parent = (Ranged) child;
                Orderable position;
                for(int i=0;i<parent.getMemberCount();i++)
                {
                    position = parent.getMember(i);
                    // The recursive call's return value is ignored, since regions are added to the
                    // shared result list.
                    collectGeometries(result, position);
                }
            }
            else
            {
                // Any geometry type not listed here fails construction.
                throw new IllegalStateException("Geometry has an unknown type : " + child.getOrdinal());
            }
        }
        // An empty list is turned into null, which clear treats as "no geometry".
        return (result == null || result.isEmpty()) ? null : result;
    }

    // ********************************************************************************************
    // AbstractCondition
    // ********************************************************************************************

    /* (non-Javadoc)
     * @see com.briravio.push.condition.AbstractPushCondition#clear()
     */
    @Override
    protected boolean clear()
    {
        // Without any geometry the condition is always raised.
        boolean result = (geometries == null);
        
        // without any geometry, the condition is always verified
        if(!result)
        {
            // the position must be inside one region at least
            Position position = geographicContext.getPosition();
            Iterator geometry = geometries.iterator();
            Region region;        
            while(!result && geometry.hasNext())
            {
                region = (Region) geometry.next();
                // check first the bounds, then the region
                if(region.inBounds(position.getCenterX(), position.getCenterY(), position.getAltitude()))
                {
                    result = region.contains(position.getCenterX(), position.getCenterY(), position.getAltitude());
                }
            }        
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.briravio.push.condition.AbstractPushCondition#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean state)
    {
        if(state != isEnabled())
        {
            super.setEnabled(state);
            // The condition listens to position changes only while enabled.
            if(isEnabled())
            {
                geographicContext.addObserver(this);
            }
            else
            {
                geographicContext.removeObserver(this);        
            }
        }
    }

    /* (non-Javadoc)
     * @see com.briravio.events.Listener#onEvent(com.briravio.events.Event)
     */
    @Override
    public void onEvent(Event value)
    {
        if("position".equals(value.getName()))
        {
            refreshRaised();
        }
    }
}
