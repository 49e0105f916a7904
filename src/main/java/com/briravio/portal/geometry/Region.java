/*
 * Tests a point against a shape and against its bounding box.
 */
package com.briravio.portal.geometry;

public interface Region {
    boolean contains(float x, float y, float z);

    boolean inBounds(float x, float y, float z);
}
