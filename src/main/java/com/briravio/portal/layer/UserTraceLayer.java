/*
 * Layer identifying a user trace by id and level; the attached locator entry takes no part in
 * equality.
 */
package com.briravio.portal.layer;

import com.briravio.portal.userlocator.UserEntry;

public class UserTraceLayer implements Layer {
 
  private String traceId;	
  private int traceLevel;
  UserEntry locator;

  public UserTraceLayer(String traceId, int traceLevel,UserEntry locator) {
     this.traceId = traceId;
     this.traceLevel = traceLevel;
     this.locator = locator;
  }

  public int getTraceLevel() {
     return traceLevel;
  }

  public String getTraceId() {
     return traceId;
  }

  @Override
  public String getLayerType() {
    return "USER_TRACE_LAYER_TYPE";
  }

  @Override
  public boolean equals(Object other)
  {
      UserTraceLayer layer;

      boolean found = false;

      // Comparing class names means a subclass instance never equals an instance of this class;
      // equality then needs the same layer type, trace id and trace level.
      if (other != null && other.getClass().getName().equals(this.getClass().getName()))
      {
        layer = (UserTraceLayer) other;


        if ( layer.getLayerType().equals(this.getLayerType())
           && layer.getTraceId().equals(this.getTraceId() )
           && layer.getTraceLevel() == this.getTraceLevel() 
          )
        {
        found=true;
     }
     }
     return found;
  }

}
