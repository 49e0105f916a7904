/*
 * Configures CoordPairHandler for the name coordinates, passing null and 0 as its other
 * constructor arguments.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.gml.coord.CoordPairHandler;
import org.a.a.c;
import org.a.a.e;

public class ShapeCoordinates extends CoordPairHandler implements c, e {
   public ShapeCoordinates() {
      super((String)null, 0, "coordinates");
   }
}
