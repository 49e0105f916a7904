/*
 * Item that exposes its span and duration, can be cloned, and takes a CalendarAdjuster.
 */
package com.briravio.portal.schedule;

public interface Timed {
    void setModifier(CalendarAdjuster adjuster);

    TimeSpan getSpan();

    Object clone() throws CloneNotSupportedException;

    long getDuration();
}
