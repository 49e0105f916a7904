package com.briravio.portal.recurrence.rule;

import com.briravio.portal.schedule.IntRounder;

import java.util.BitSet;

/**
 * Set of weekdays, based on a bit set. Each bit is interpreted like a
 * weekday, indexed by the day value modulo 7.
 */
public class WeekdayBitSet implements IntRounder
{
	private final BitSet bits = new BitSet();

	private int normalize(int i)
	{
		// Java's % keeps the sign, so negative values get 7 added, e.g. -1 becomes 6.
		i = i % 7;
		if (i < 0)
		{
			i += 7;
		}
		return i;
	}

	/**
	 * Add a new weekday in this set
	 * 
	 * @param day
	 *            Must be a java.util.Calendar.DAY_OF_WEEK value.
	 */
	@Override
	public void setBase(int day)
	{
		bits.set(normalize(day), true);
	}

	/**
	 * Compute the number of days until the next chosen day
	 * 
	 * @param day
	 *            weekday to adjust
	 * @return number of days (1 to 7), or -1 if no day is chosen
	 */
	@Override
	public int ceilTo(int day)
	{
		int result = -1;
		// Starts at 1, so the day itself is only found after a full week: with one chosen day the
		// result is 7.
		for (int d = 1; d <= 7; ++d)
		{
			// jusqu'au rebouclage de la semaine
			if (containsDay(day + d))
			{
				result = d;
				break;
			}
		}
		return result;
	}

	/**
	 * Compute the number of days since the the last chosen day
	 * 
	 * @param day
	 *            weekday to adjust
	 * @return number of days (1 to 7), or -1 if no day is chosen
	 */
	@Override
	public int floorTo(int day)
	{
		int result = -1;
		// Like ceilTo but backward; the day itself counts only as 7 days back.
		for (int d = 1; d <= 7; ++d)
		{
			// jusqu'au rebouclage de la semaine
			if (containsDay(day - d))
			{
				result = d;
				break;
			}
		}
		return result;
	}

	public boolean containsDay(int day)
	{
		return bits.get(normalize(day));
	}
}
