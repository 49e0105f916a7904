/*
 * Declares truncating and advancing a Date, and setting a start and end range.
 */
package com.briravio.portal.schedule;

import java.util.Date;

public interface DateAdjuster {
    Date truncate(Date dis);

    void setRange(Date start,Date end);

    Date advance(Date dis);
}
