/*
 * Works out the map view size from portal parameters and hands it to a concrete factory subclass.
 */
package com.briravio.m.map;

import com.briravio.portal.PortalContext;
import com.briravio.portal.config.ComponentFactory;

public abstract class MapViewFactory {
    

    public static ComponentFactory create(PortalContext c, MapViewListener l, MapViewFactory f) {
        
        // load default dimensions
        String strDefaultViewWidth = c.getParameter("viewWidth");
        // viewWidth and viewHeight must be present and numeric, or parseInt throws; a non-empty
        // mapPluginWidth/Height overrides them, e.g. viewWidth 320 with mapPluginWidth 480 gives
        // 480.
        int viewWidth = Integer.parseInt(strDefaultViewWidth);
        String strViewWidth = c.getParameter("mapPluginWidth");
        if (strViewWidth != null && strViewWidth.length() > 0) {
            viewWidth = Integer.parseInt(strViewWidth);
        } 
        
        String strDefaultViewHeight = c.getParameter("viewHeight");
        int viewHeight = Integer.parseInt(strDefaultViewHeight);           
        String strViewHeight = c.getParameter("mapPluginHeight");
        if (strViewHeight != null && strViewHeight.length() > 0) {
            viewHeight = Integer.parseInt(strViewHeight);
        } 
        
        return f.create(l, viewWidth, viewHeight);
        
    }

    /**
     * Subclasses build the component factory for the resolved width and height.
     */
    public abstract ComponentFactory create(MapViewListener l, int width, int height);
}
