/*
 * Contract for a time span with start and end dates, containment tests for a range or another
 * window, and an overlap test.
 */
package com.briravio.cache;

import java.util.Date;

public interface TimeWindow {
  Date getStart();

  boolean containsRange(long l, long l0);

  boolean overlaps(TimeWindow timewindow);

  Date getEnd();

  boolean contains(TimeWindow timewindow);
}
