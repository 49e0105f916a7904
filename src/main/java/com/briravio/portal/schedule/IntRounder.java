/*
 * Declares a base setter and ceiling and floor rounding of integers against that base.
 */
package com.briravio.portal.schedule;

public interface IntRounder {
    void setBase(int step);
    int ceilTo(int value);
    int floorTo(int value);
}
