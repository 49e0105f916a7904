/*
 * Renders a list of layers as one SVG document. Each layer goes to the first registered FilterNode
 * that accepts it, and the resulting documents are merged in the list's order. Handlers must be
 * added through addHandler before apply runs. apply fills one slot per layer, puts a stop-marker
 * group at the end when appendStopMarker is set, and passes the array to SvgDocument.merge with
 * the group id and compact flag.
 */
package com.briravio.portal.handler.impl;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.FilterNode;
import com.briravio.portal.render.filter.FilterResult;
import com.briravio.portal.render.filter.NamedFilter;
import com.briravio.portal.render.filter.Transformer;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.render2.SvgDocument;

import java.util.List;
import java.util.Vector;

/**
 * This class makes the order of the item list be the same order of the document creation.
 *
 */

public class CompositeHandler extends  NamedFilter {
	
/**
 * Shared by every instance; when appendStopMarker is set it always becomes the last merged item.
 */
private static StringBuffer STOP_MARKER = new StringBuffer("<g id='stop' display='inline'/>");
	
private StringBuffer header;
 
private Vector handlers = new Vector();

private boolean prependHeader = false;

private Transformer transform = null;

private String groupId = null;

private boolean compact = true;

private boolean appendStopMarker = true;

public CompositeHandler(boolean compact, String idAttrib,
                        boolean appendStopMarker) 
{
  super(null);
  this.groupId = idAttrib;
  this.compact = compact;
  this.appendStopMarker = appendStopMarker;
}

/**
 * Checks the handlers in the order they were added and returns the first one whose matches accepts
 * the layer, so earlier handlers take precedence; returns null when none match.
 */
private FilterNode findHandler(Layer layer, 
                               Viewport viewport,
                               ArgumentList args)
{
   int i = 0;
   FilterNode h = null;
   for(i = 0; i < handlers.size(); i++) 
   {
      h = (FilterNode)handlers.get(i);
      if(h.matches(layer,viewport,args))
        return h;	 	   
   }
   return null;
}

@Override
public FilterResult apply(ElementList parent,Viewport viewport, ArgumentList args) {
    
	if(transform != null) {
	  viewport = transform.transform(viewport);
	}

	Layer[] layers = parent.getElements();
	int i = 0;
	int j = 0;
	
	int itemSize = (prependHeader ? layers.length + 1 : layers.length);
	// One extra slot holds the stop marker; for example three layers and no header give four
	// slots, with the marker at index 3.
	SvgDocument[] items = appendStopMarker ? new SvgDocument[itemSize + 1]: new SvgDocument[itemSize];
	
	if(prependHeader) {
	  j = 1;
	}
	
	for(i = 0;i < layers.length; i++)
	{
		FilterNode h = null;
	    // A null layer, or one that no handler accepts, still advances j and leaves its slot null,
	    // so later documents keep their layer's position.
	    if( (layers[i] != null) && ((h = findHandler(layers[i],viewport,args))!= null )) 
	    {
          // Each handler sees a one-element list, so it renders only this layer.
          items[j++] = (SvgDocument)h.apply(new ElementList(layers[i]), viewport, args);
	    }
	    else j++;
	}
	if(prependHeader) {
	  SvgDocument d = new SvgDocument(parent, viewport, header);
	  items[0] = d;
	}
	
	if(appendStopMarker) {
	  SvgDocument d = new SvgDocument(parent, viewport, STOP_MARKER);
	  items[items.length - 1] = d;
	}
	
	return SvgDocument.merge(items,parent,viewport,groupId,compact);
}

public void addHandler(FilterNode handler)
{
	handlers.add(handler);
}

public List getHandlers() {
	return handlers;
}


}
