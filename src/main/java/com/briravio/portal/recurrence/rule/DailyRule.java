package com.briravio.portal.recurrence.rule;

import java.util.Calendar;

/**
 * Rule for daily repetitions
 */
public class DailyRule extends AbstractRule
{
	private final int interval;

	/**
	 * @param anchor
	 *            Time and date of the first repetition
	 * @param interval
	 *            Number of days between two repetitions. Must be greater than
	 *            0.
	 */

	public DailyRule(Calendar anchor, int interval)
	{
		super(anchor);
		if (interval <= 0)
		{
			throw new IllegalArgumentException("intervalInDays must be > 0");
		}
		this.interval = interval;
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepBack(java.util.Calendar)
	 */
	@Override
	public void stepBack(Calendar anchor)
	{
		// Counting in days of the year keeps the time of day and crosses year ends.
		anchor.add(Calendar.DAY_OF_YEAR, -interval);
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepForward(java.util.Calendar)
	 */
	@Override
	public void stepForward(Calendar anchor)
	{
		anchor.add(Calendar.DAY_OF_YEAR, interval);
	}
}
