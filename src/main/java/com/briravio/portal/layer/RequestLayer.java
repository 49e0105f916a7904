package com.briravio.portal.layer;

import com.briravio.portal.filter2.FilterSpec;

/**
 *  An implementation of a layer subject to a request
 */

public class RequestLayer extends BaseLayer {
  
  private FilterSpec request;

  public FilterSpec getRequest()
  {
    return this.request;
  }

  @Override
  public String getLayerType() {
    // This literal must match the name set in RequestRenderer.
    return "IFOI_REQUEST_LAYER_TYPE";
  }
  
  /**
   * Nothing shown assigns request, so getRequest returns null unless a subclass sets it.
   */
  protected RequestLayer() {
    super(null);
  }
}
