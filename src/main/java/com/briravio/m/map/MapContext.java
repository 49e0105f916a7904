/*
 * Pairs a layer list (the model) with a Viewport, plus an optional attribute map;
 * CartoParametrizer keeps one of these per map in the registry.
 */
package com.briravio.m.map;

import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.render.filter.center.Center;
import com.briravio.portal.geometry2.Point;
import com.briravio.portal.layer.Layer;

import java.util.HashMap;
import java.util.Map;

public class MapContext {
    
    private ElementList model;
    
    private Viewport view;
    
    /**
     * Created on the first setAttribute, so getAttributes returns null until something has been
     * set.
     */
    private Map attributes = null;
    
	public MapContext(Center c, Point tileDimension, Layer[] layers, int viewWidth, int viewHeight, boolean cacheEnabled) {
        // Wraps the layer array in a new ElementList.
        this.model = new ElementList(layers);
        this.view = new Viewport(c, tileDimension, viewWidth, viewHeight, cacheEnabled);
	}
    
    public MapContext(ElementList model, Viewport view) {
        this.model = model;
        this.view = view;
    }
    
    public ElementList getModel() {
        return model;
    }
    
    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public Object setAttribute(Object key, Object value) {
        if (attributes == null) attributes = new HashMap();
        return attributes.put(key, value);
    }
    
    public Viewport getView() {
        return view;
    }

	public Map getAttributes() {
		return attributes;
	}
    
    


    
}
