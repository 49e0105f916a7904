/*
 * Moves an anchor by a fixed number of months while keeping it on the same nth weekday of the
 * month, for use by the bounded search inherited from AbstractRule.
 */
package com.briravio.portal.recurrence.rule;

import java.util.Calendar;

public class MonthlyByWeekdayRule extends AbstractRule
{
	private final int interval;

	/**
	 * @param anchor
	 *            Time, nth weekday, and month of the first repetition
	 * @param interval
	 *            Number of months between two repetitions. Must be greater than
	 *            0.
	 */

	public MonthlyByWeekdayRule(Calendar anchor, int interval)
	{
		super(anchor);
		if (interval <= 0)
		{
			throw new IllegalArgumentException("intervalInMonths must be > 0");
		}
		this.interval = interval;
	}

	@Override
	public void stepBack(Calendar anchor)
	{
		// Week number and weekday are read before moving, because adding months keeps the day of
		// the month, not the weekday.
		final int weekInMonth = anchor.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		final int weekday = anchor.get(Calendar.DAY_OF_WEEK);

		anchor.add(Calendar.MONTH, -interval);
		anchor.set(Calendar.DAY_OF_WEEK, weekday);
		anchor.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekInMonth);
		// If the target month has no such nth weekday, Calendar rolls the date into another week,
		// and the step fails with an exception.
		if (anchor.get(Calendar.DAY_OF_WEEK_IN_MONTH) != weekInMonth)
		{
			throw new java.lang.UnsupportedOperationException(
				"Impossible to decrement calendar (DAY_OF_WEEK_IN_MONTH)");
		}
	}

	@Override
	public void stepForward(Calendar anchor)
	{
		final int weekInMonth = anchor.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		final int weekday = anchor.get(Calendar.DAY_OF_WEEK);

		anchor.add(Calendar.MONTH, interval);
		anchor.set(Calendar.DAY_OF_WEEK, weekday);
		anchor.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekInMonth);
		if (anchor.get(Calendar.DAY_OF_WEEK_IN_MONTH) != weekInMonth)
		{
			throw new UnsupportedOperationException(
				"Impossible to increment calendar (DAY_OF_WEEK_IN_MONTH)");
		}
	}
}
