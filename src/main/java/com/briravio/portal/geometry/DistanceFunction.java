/*
 * Measures from a point set by configure, which also passes a limit.
 */
package com.briravio.portal.geometry;

public interface DistanceFunction {
    float measure(float x, float y);

    void configure(float x, float y, float maxDistance);
}
