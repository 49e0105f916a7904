package com.briravio.portal.layer;

import com.briravio.portal.ids.IdCounter;

/**
 *  Identifier for the various types of layers
 */
 
public interface Layer {
  
  /**
   * Each identifier is drawn from IdCounter during class initialisation, so its value depends on
   * initialisation order and must only be compared, never stored.
   */
  public final static String PRIMARY_LAYER_TYPE = IdCounter.nextIdString();
  
  public final static String SECONDARY_LAYER_TYPE = IdCounter.nextIdString();

  public final static String TERTIARY_LAYER_TYPE = IdCounter.nextIdString();

  
 /**
  *   Get the type of this layer. 
  */

  public String getLayerType(); 

}
