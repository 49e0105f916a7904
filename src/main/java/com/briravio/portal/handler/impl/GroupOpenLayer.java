/*
 * Marker layer for the start of a group, carrying the type string that GroupWrapHandler writes as
 * the group's id.
 */
package com.briravio.portal.handler.impl;

import com.briravio.portal.layer.Layer;

/**
 * Marks the opening of a group
 */
public class GroupOpenLayer implements Layer {
  private final String typeName;

  public GroupOpenLayer(String type) {
	  typeName = type;
  }

  @Override
  public String getLayerType() {
	return typeName;
  }
}
