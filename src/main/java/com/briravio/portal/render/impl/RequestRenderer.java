/*
 * Renders a RequestLayer by running its filter spec as a query on the layer's style, or on the
 * default style when it has none. The returned Sized nodes are then rendered as children.
 */
package com.briravio.portal.render.impl;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.layer.RequestLayer;
import com.briravio.portal.render.RendererFactory;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.table.Sized;

public class RequestRenderer extends ContainerRenderer {
	
	public RequestRenderer(Catalog defaultStyle, RendererFactory factory) {
		super(defaultStyle,factory);
	    setName("IFOI_REQUEST_LAYER_TYPE");
	}
	  
	@Override
	public void renderElement(StringBuffer buffer, Layer layer,
	    ElementList parent, Viewport viewport,
	    ArgumentList args) {
	  RequestLayer request = (RequestLayer) layer;
	  FilterSpec howTo = request.getRequest();
	  Catalog style = resolveStyle(request);

	  
	  // If the query throws BrokerException, nothing is appended for this layer and the method
	  // returns normally.
	  try 
	  {
		  Sized present = (Sized)style.query(howTo);	   
		  renderChildren(buffer,viewport,request,present,args);	 
	  }
	  catch(BrokerException e) {
	    // TODO log it or throw it
	  }
	}
	 
}
