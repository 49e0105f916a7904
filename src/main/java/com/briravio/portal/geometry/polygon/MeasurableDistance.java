/*
 * Adds nothing to DistanceFunction; PolygonDistance implements it.
 */
package com.briravio.portal.geometry.polygon;

import com.briravio.portal.geometry.DistanceFunction;

public interface MeasurableDistance extends DistanceFunction {
}
