package com.briravio.portal.recurrence.rule;

import java.util.Calendar;

/**
 * Rule for yearly repetitions, based on the time and day of the year on
 * the same date
 */
public class YearlyRule extends AbstractRule
{
	private final int interval;

	/**
	 * @param anchor
	 *            Time, day and month of the first repetition
	 * @param interval
	 *            Number of years between two repetitions. Must be greater than
	 *            0.
	 */

	public YearlyRule(Calendar anchor, int interval)
	{
		super(anchor);
		if (interval <= 0)
		{
			throw new IllegalArgumentException("intervalInYears must be > 0");
		}
		this.interval = interval;
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepBack(java.util.Calendar)
	 */
	@Override
	public void stepBack(Calendar anchor)
	{
		final int month = anchor.get(Calendar.MONTH);
		final int day = anchor.get(Calendar.DAY_OF_MONTH);

		// Years lacking the day are skipped, so 29 February with interval 1 only comes up in leap
		// years.
		do
		{
			anchor.add(Calendar.YEAR, -interval);
			anchor.set(Calendar.MONTH, month);
			anchor.set(Calendar.DAY_OF_MONTH, day);
		}
		while (anchor.get(Calendar.MONTH) != month
				|| anchor.get(Calendar.DAY_OF_MONTH) != day);
	}

	/**
	 * @see com.briravio.portal.recurrence.rule.AbstractRule#stepForward(java.util.Calendar)
	 */
	@Override
	public void stepForward(Calendar anchor)
	{
		final int month = anchor.get(Calendar.MONTH);
		final int day = anchor.get(Calendar.DAY_OF_MONTH);

		do
		{
			anchor.add(Calendar.YEAR, interval);
			anchor.set(Calendar.MONTH, month);
			anchor.set(Calendar.DAY_OF_MONTH, day);
		}
		while (anchor.get(Calendar.MONTH) != month
				|| anchor.get(Calendar.DAY_OF_MONTH) != day);
	}
}
