package com.briravio.portal.render.filter.center;

/**
 * Interface to get the center coordinates.
 */
public interface Center {
    /**
     * Gets the horizontal coordinate.
     * @return the horizontal coordinate.
     */
    double getX();

    /**
     * Gets the vertical coordinate.
     * @return the vertical coordinate.
     */
    double getY();
}
