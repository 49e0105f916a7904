/*
 * Declares operations that reset a Calendar, step it, move it forward or back by a number of
 * steps, and round it to a field. It also sets a date range and a time offset.
 */
package com.briravio.portal.schedule;

import java.util.Calendar;
import java.util.Date;

public interface CalendarAdjuster {
    void reset(Calendar cal);

    void setStep(Calendar cal, int step);

    void setStepWithRule(Calendar cal, int step, IntRounder rule);

    void setRange(Date start,Date end);

    void setTimeOffset(boolean leap, long ms);

    void increment(Calendar cal, int steps);

    void decrement(Calendar cal, int steps);

    void roundTo(Calendar cal, int field);
}
