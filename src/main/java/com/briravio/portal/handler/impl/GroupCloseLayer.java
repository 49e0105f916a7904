/*
 * Marker layer for the end of a group; it returns the type string given at construction as its
 * layer type.
 */
package com.briravio.portal.handler.impl;

import com.briravio.portal.layer.Layer;

/**
 * Marks the closing of a group
 */
public class GroupCloseLayer implements Layer {

  private final String typeName;

  public GroupCloseLayer(String type) {
	  typeName = type;
  }

  @Override
  public String getLayerType() {
	return typeName;
  }
}
