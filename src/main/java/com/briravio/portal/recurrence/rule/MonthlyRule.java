package com.briravio.portal.recurrence.rule;

import java.util.Calendar;

/**
 * Rule for monthly repetitions, based on the time and day of the month on
 * the same date
 */
public class MonthlyRule extends AbstractRule
{
	private final int interval;

	/**
	 * @param anchor
	 *            Time, day and month of the first repetition
	 * @param interval
	 *            Number of months between two repetitions. Must be greater than
	 *            0.
	 */

	public MonthlyRule(Calendar anchor, int interval)
	{
		super(anchor);
		if (interval <= 0)
		{
			throw new IllegalArgumentException("intervalInMonths must be > 0");
		}
		this.interval = interval;
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepBack(java.util.Calendar)
	 */
	@Override
	public void stepBack(Calendar anchor)
	{
		final int dayOfMonth = anchor.get(Calendar.DAY_OF_MONTH);
		// Months lacking this day are skipped: a 31st moves on until a month with 31 days, e.g. 31
		// January monthly goes to 31 March.
		do
		{
			anchor.add(Calendar.MONTH, -interval);
			anchor.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
		while (anchor.get(Calendar.DAY_OF_MONTH) != dayOfMonth);
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepForward(java.util.Calendar)
	 */
	@Override
	public void stepForward(Calendar anchor)
	{
		final int dayOfMonth = anchor.get(Calendar.DAY_OF_MONTH);
		do
		{
			anchor.add(Calendar.MONTH, interval);
			anchor.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
		while (anchor.get(Calendar.DAY_OF_MONTH) != dayOfMonth);
	}
}
