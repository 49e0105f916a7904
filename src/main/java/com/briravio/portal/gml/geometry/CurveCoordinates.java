/*
 * Configures CoordCollectionHandler for the name coordinates, passing null and 0 as its other
 * constructor arguments.
 */
package com.briravio.portal.gml.geometry;

import com.briravio.portal.gml.coord.CoordCollectionHandler;
import org.a.a.c;
import org.a.a.e;

public class CurveCoordinates extends CoordCollectionHandler implements c, e {
   public CurveCoordinates() {
      super((String)null, 0, "coordinates");
   }
}
