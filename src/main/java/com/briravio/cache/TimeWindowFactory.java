/*
 * Creates TimeWindow instances anchored at a given start or end date.
 */
package com.briravio.cache;

import java.util.Date;

public interface TimeWindowFactory {
  TimeWindow startingAt(Date date);

  TimeWindow endingAt(Date date);
}
