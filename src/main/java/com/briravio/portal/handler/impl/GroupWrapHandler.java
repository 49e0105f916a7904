/*
 * Turns group marker layers into SVG fragments. matches accepts GroupOpenLayer and GroupCloseLayer
 * instances, optionally only those whose type equals the filter string. apply emits an opening g
 * element for an open marker and a closing tag for any other layer. create adapts the
 * configuration entry point to apply by reading the viewport from its key.
 */
package com.briravio.portal.handler.impl;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.render.filter.ElementList;
import com.briravio.portal.render.filter.FilterNode;
import com.briravio.portal.render.filter.FilterResult;
import com.briravio.portal.render.filter.Viewport;
import com.briravio.portal.layer.Layer;
import com.briravio.portal.render2.SvgDocument;
import com.briravio.portal.core2.Tag;

public class GroupWrapHandler implements FilterNode {

  private static final StringBuffer CLOSE_GROUP_TAG = new StringBuffer("</g>");
  private String typeFilter;
  private String attributes;

  public GroupWrapHandler() {
	super();
	typeFilter = null;
	attributes = null;
  }

  public GroupWrapHandler(String filter) {
	super();
	typeFilter = filter;
  }

  // open and close a group around the given layer

  @Override
  public FilterResult apply(ElementList parent, Viewport view, ArgumentList args) {
	// Only the first element is read; CompositeHandler passes a one-element list per layer.
	Layer layer = parent.getElements()[0];
	SvgDocument resType;
	if (layer instanceof GroupOpenLayer) {
	  StringBuffer idTag = new StringBuffer();
	  // For an open layer of type "main" this builds <g id="main">, with any extra attributes
	  // placed before the closing bracket.
	  idTag.append("<g id=\"");
	  idTag.append(layer.getLayerType());
	  idTag.append("\"");
	  if (attributes != null) {
		idTag.append(" ");
		idTag.append(attributes);
	  }
	  idTag.append(">");
	  resType = new SvgDocument(parent, view, idTag);
	} else {
	  // handle close group tag here
	  resType = new SvgDocument(parent, view, CLOSE_GROUP_TAG);
	}
	return resType;
  }

  @Override
  public Component create(Tag element, ComponentKey key)
	   throws ConfigException {
	FilterResult handlerResult;
	// A bare Viewport key means no arguments; an ArgumentList key supplies the viewport as its
	// first entry and is passed on whole; any other key raises ConfigException.
	if (key instanceof Viewport) {
	  handlerResult =
			 apply((ElementList) element, (Viewport) key, null);
	} else if (key instanceof ArgumentList) {
	  ArgumentList argList = (ArgumentList) key;
	  handlerResult = apply((ElementList) element,
							(Viewport) argList.first(), argList);
	} else {
	  throw new ConfigException(4);
	}
	return handlerResult;
}
@Override
public boolean matches(Layer layer, Viewport viewport, ArgumentList args) {
	boolean isOpenOrClose = (layer instanceof GroupOpenLayer || layer instanceof GroupCloseLayer);
	// A null filter accepts every open or close marker regardless of its type.
	if (isOpenOrClose && ((typeFilter == null) || (typeFilter.equals(layer.getLayerType())))) {
	  return true;
	}
	return false;
  }

}
