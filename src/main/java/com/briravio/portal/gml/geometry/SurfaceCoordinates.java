/*
 * Configures CoordSingletonHandler for the name coordinates, with null and 0 as its other
 * constructor arguments.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.gml.coord.CoordSingletonHandler;
import org.a.a.c;
import org.a.a.e;

public class SurfaceCoordinates extends CoordSingletonHandler implements c, e {
   public SurfaceCoordinates() {
      super((String)null, 0, "coordinates");
   }
}
