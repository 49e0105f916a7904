package com.briravio.portal.recurrence.rule;

import com.briravio.portal.schedule.IntRounder;

import java.util.Calendar;

public class WeeklyRule extends AbstractRule
{
	private final int intervalWeeks;

	private final IntRounder weekdays;

	/**
	 * @param anchor
	 *            Time and date of the first repetition
	 * @param weeks
	 *            Number of weeks between two repetitions. Must be greater than
	 *            0.
	 * @param week
	 *            Set of days when repetitions occur. If this set omits the
	 *            anchor date, the anchor date WILL NEVER OCCUR
	 */

	public WeeklyRule(Calendar anchor, int weeks, IntRounder week)
	{
		super(anchor);
		if (weeks <= 0)
		{
			throw new IllegalArgumentException("intervalInWeeks must be > 0");
		}
		this.intervalWeeks = weeks;
		this.weekdays = week;
	}

	@Override
	public void stepBack(Calendar anchor)
	{
		final int isoWeekOfYear = anchor.get(Calendar.WEEK_OF_YEAR);
		// floorTo gives the days back to the previous chosen weekday, 1 to 7.
		anchor.add(Calendar.DAY_OF_YEAR, -weekdays
			.floorTo(anchor.get(Calendar.DAY_OF_WEEK)));

		final int newIsoWeekOfYear = anchor.get(Calendar.WEEK_OF_YEAR);

		// When the previous chosen day lies in another week, skip the
		// remaining weeks of the interval

		if (intervalWeeks > 1 && isoWeekOfYear != newIsoWeekOfYear)
		{
			// Moving to another week uses up one week, so only interval - 1 more are skipped, e.g.
			// 2 weeks skips one whole week.
			anchor.add(Calendar.WEEK_OF_YEAR, 1 - intervalWeeks);
		}
	}

	@Override
	public void stepForward(Calendar anchor)
	{
		final int isoWeekOfYear = anchor.get(Calendar.WEEK_OF_YEAR);
		// ceilTo gives 1 to 7 days, so each step always moves forward.
		anchor.add(Calendar.DAY_OF_YEAR, weekdays.ceilTo(anchor
			.get(Calendar.DAY_OF_WEEK)));
		final int newIsoWeekOfYear = anchor.get(Calendar.WEEK_OF_YEAR);
		if (intervalWeeks > 1 && isoWeekOfYear != newIsoWeekOfYear)
		{
			anchor.add(Calendar.WEEK_OF_YEAR, intervalWeeks - 1);
		}
	}
}
