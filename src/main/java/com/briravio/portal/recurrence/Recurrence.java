/*
 * Describes a repeating event as a type code, an anchor calendar, optional start and end bounds, a
 * duration and a map of named parameters such as intervals and a weekday set. Instances come from
 * the static factories or from parse, which splits the bracketed text notation into four fields
 * and dispatches to a factory by the repetition letter. setModifier then passes the bounds, the
 * duration, a copy of the anchor and the parameter for the type to a CalendarAdjuster. Listeners
 * are registered and removed through the observer methods.
 */
package com.briravio.portal.recurrence;

import com.briravio.events.Listener;
import com.briravio.events.ListenerList;
import com.briravio.portal.recurrence.rule.WeekdayBitSet;
import com.briravio.portal.schedule.CalendarAdjuster;
import com.briravio.portal.schedule.IntRounder;
import com.briravio.portal.schedule.ObservableTimeSpan;
import com.briravio.portal.schedule.TimeSpan;
import com.briravio.portal.schedule.Timed;
import com.briravio.portal.util.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <P>
 * Describe the repetitions of a task, a bit like the cron notation.
 * </P>
 * 
 * <p>
 * Text notation :<br>
 * <code>[startTime][PTduration][RPrepetition][startDate/endDate]</code>
 * </p>
 * @see com.briravio.portal.schedule.Timed
 */
public class Recurrence implements TimeSpan, Timed, ObservableTimeSpan
{
	/**
	 * Set only by parse, from the part after the slash in the fourth field; null when that part
	 * does not parse.
	 */
	protected Date endDate;

	/**
	 * Set only by parse, from the part before the slash in the fourth field; null when that part
	 * does not parse.
	 */
	protected Date startDate;

	/**
	 * Map of String with value(s)
	 */
	protected final Map parameters = new HashMap();

	/**
	 * Listener list owned by this instance, filled and emptied through addObserver and
	 * removeObserver.
	 */
	private final ListenerList listeners = new ListenerList(this);

	/**
	 * One of the TYPE_ constants; setModifier switches on it to choose the adjuster call and the
	 * parameter key.
	 */
	protected int type;

	/**
	 * Anchor of the repetitions; parse may already have set its day, weekday or month fields
	 * before it is stored here.
	 */
	protected Calendar calendar;

	protected boolean hasDurationFlag;

	/**
	 * Length in milliseconds: 300,000 by default when a duration is requested, and replaced by
	 * parse with the parsed duration.
	 */
	protected long durationMillis;

	public static final int TYPE_ONCE = 1;

	public static final int TYPE_DAILY = 2;

	public static final int TYPE_WEEKLY = 3;

	public static final int TYPE_MONTHLY_FIXED_DAY = 4;

	public static final int TYPE_MONTHLY_WEEK_DAY = 5;

	public static final int TYPE_YEARLY = 6;

	/**
	 * @param type One of TYPE_xxx constant
	 * @param calendar Anchor date of the repetitions
	 * @param hasDuration These recurrence have a duration
	 */
	public Recurrence(int type, final Calendar calendar,
			final boolean hasDuration)
	{
		this.type = type;
		this.calendar = calendar;
		this.hasDurationFlag = hasDuration;
		// Five minutes is 1000 * 60 * 5 = 300,000 ms; without a duration the length is 0.
		durationMillis = hasDuration ? 1000 * 60 * 5 : 0;

		// Defaults are stored before the factories put their own values, so any key a factory sets
		// overrides the default.
		initDefaults();
	}

	/**
	 * Repetition on chosen weekdays, every few weeks
	 * @param intervalInWeeks
	 *            Number of weeks between two repetitions
	 * @param weekdays
	 *            Days of the week when repetitions occur
	 * @param calendar
	 *            Date in this calendar
	 * @param hasDuration
	 *            These repetition have a duration
	 * @return a new Recurrence
	 */
	public static Recurrence createWeekly(final int intervalInWeeks,
			final IntRounder weekdays, final Calendar calendar,
			final boolean hasDuration)
	{
		Recurrence task = new Recurrence(Recurrence.TYPE_WEEKLY, calendar,
				hasDuration);
		// Overwrites the default interval of 1 and the empty weekday set placed by initDefaults.
		task.parameters.put("intervalInWeeks", new Integer(intervalInWeeks));
		task.parameters.put("weekdays", weekdays);
		return task;
	}

	public static Recurrence createDaily(final int intervalInDays,
			final Calendar calendar, final boolean hasDuration)
	{
		Recurrence task = new Recurrence(Recurrence.TYPE_DAILY, calendar,
				hasDuration);
		// Only the daily interval is replaced; the other interval keys keep their default of 1.
		task.parameters.put("intervalInDays", new Integer(intervalInDays));
		return task;
	}

	/**
	 * Repetition on a single day
	 * @param calendar
	 *            Date in this calendar are never repeated
	 * @param hasDuration
	 *            These repetition have a duration
	 * @return a new Recurrence
	 */
	public static Recurrence createOnce(Calendar calendar, boolean hasDuration)
	{
		// No parameter is added, since setModifier reads none for TYPE_ONCE.
		return new Recurrence(Recurrence.TYPE_ONCE, calendar, hasDuration);
	}

	/**
	 * Splits spec on any of the delimiter characters, e.g. "2,4" with "," gives {"2","4"}; returns
	 * null rather than an empty array when there are no pieces.
	 */
	private static String[] tokenize(String spec, String delimiters)
	{
		StringTokenizer stok = new StringTokenizer(spec, delimiters);
		List tokens = new ArrayList();

		while (stok.hasMoreElements())
		{
			tokens.add(stok.nextElement());
		}

		return (tokens.isEmpty()) ? null : (String[]) tokens
				.toArray(new String[0]);
	}

	/**
	 * Collects consecutive open...close groups from the start of spec, so "[a][b]c" gives
	 * {"a","b"}. It stops at the first point where the text does not begin with open or has no
	 * close left, and returns null rather than an empty array when nothing was found.
	 */
	private static String[] extractBetween(String spec, String open,
			String close)
	{
		boolean again = true;

		List items = new ArrayList();

		int openLen = open.length();
		int closeLen = close.length();

		while (again)
		{
			if (spec.startsWith(open))
			{
				int idx = spec.indexOf(close);
				if (idx >= 0)
				{
					String item = spec.substring(openLen, idx);
					// Drops the group just read so the next pass looks at what follows it.
					spec = spec.substring(idx + closeLen);
					items.add(item);
				}
				else
				{
					again = false;
				}
			}
			else
			{
				again = false;
			}
		}

		return (items.isEmpty()) ? null : (String[]) items.toArray(new String[0]);
	}

	/**
	 * Repetition on a fixed day of the month
	 * @param intervalInMonths
	 *            Number of months between two repetitions
	 * @param calendar
	 *            Date in this calendar
	 * @param hasDuration
	 *            These repetition have a duration
	 * @return a new Recurrence
	 */
	public static Recurrence createMonthly(int intervalInMonths,
			Calendar calendar, boolean hasDuration)
	{
		Recurrence task = new Recurrence(Recurrence.TYPE_MONTHLY_FIXED_DAY,
				calendar, hasDuration);
		task.parameters.put("intervalInMonths", new Integer(intervalInMonths));
		return task;
	}

	/**
	 * Create a repetition from its text notation
	 * 
	 * @param spec
	 *            Text representing a repetition condition
	 * @return null if the spec does not hold four bracketed fields
	 * @throws IllegalArgumentException
	 *             if a field cannot be parsed
	 */
	public static Recurrence parse(String spec)
	{
		Recurrence task = null;
		Calendar calendar = null;
		Date startDate = null;
		Date endDate = null;
		boolean duration = false;

		// Groups are read only from the front; anything other than exactly four groups makes parse
		// return null.
		String[] items = extractBetween(spec, "[", "]");

		if (items != null && items.length == 4)
		{
			String fieldValue = items[0];

			// The first field is tried with seconds, then without seconds; the spec is rejected
			// only when both attempts fail.
			SimpleDateFormat fullFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");

			try
			{
				calendar = CalendarUtils
						.toCalendar(fullFormat.parse(fieldValue));
			}
			catch (ParseException pe)
			{

				SimpleDateFormat shortFormat = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm");
				try
				{
					calendar = CalendarUtils.toCalendar(shortFormat
							.parse(fieldValue));
				}
				catch (ParseException pe2)
				{
					throw new IllegalArgumentException(
							"Specifications are not valid for datetime : "
									+ fieldValue);
				}
			}

			fieldValue = items[1];

			// The duration is read as a time of day after a literal PT, so PT01:30 gives 60 * 1 +
			// 30 = 90 minutes; only hour-of-day and minute are read, which keeps the result under
			// one day.
			SimpleDateFormat format = new SimpleDateFormat("'PT'HH:mm");

			int minuteDuration = 0;
			try
			{
				Date rawDate = format.parse(fieldValue);
				GregorianCalendar gc = new GregorianCalendar();
				gc.setTime(rawDate);
				minuteDuration += 60 * gc.get(Calendar.HOUR_OF_DAY);
				minuteDuration += gc.get(Calendar.MINUTE);
			}
			catch (ParseException pe)
			{
				throw new IllegalArgumentException(
						"Specifications are not valid for duration : "
								+ fieldValue);
			}

			// The bounds field is read before the repetition field; a missing slash rejects the
			// spec, but a side that fails to parse just leaves that bound null.
			fieldValue = items[3];

			int delimiter = fieldValue.indexOf("/");

			if (delimiter < 0)
			{
				throw new IllegalArgumentException(
						"Invalid DateBounds for DateStart/DateEnd : "
								+ fieldValue);
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss");

			String dateStartStr = fieldValue.substring(0, delimiter);

			try
			{
				startDate = dateFormat.parse(dateStartStr);
			}
			catch (ParseException pe)
			{
				// ignore
			}

			String dateEndStr = fieldValue.substring(delimiter + 1, fieldValue
					.length());

			try
			{
				endDate = dateFormat.parse(dateEndStr);
			}
			catch (ParseException pe)
			{
				// ignore
			}

			// The third field chooses the type: without the RP prefix the recurrence happens once.
			fieldValue = items[2];

			String freqPrefix = "RP";

			// ONCE

			if (!fieldValue.startsWith(freqPrefix))
			{
				task = Recurrence.createOnce(calendar, false);
			}
			else
			{
				// Letters are tested in the order D, W, M, Y and the first one present wins; the
				// text before it is the interval, so RP3D gives a daily recurrence every 3 days.
				String shortSpec = fieldValue.substring(freqPrefix.length());

				// DAILY

				if (shortSpec.indexOf("D") >= 0)
				{
					String repeat = shortSpec.substring(0, shortSpec
							.indexOf("D"));
					task = Recurrence.createDaily(Integer.parseInt(repeat),
							calendar, false);
				}

				// WEEKLY

				else if (shortSpec.indexOf("W") >= 0)
				{
					String repeat = shortSpec.substring(0, shortSpec
							.indexOf("W"));
					// Skips the W and the one character after it, then reads comma-separated
					// weekday numbers; a shortSpec of 2W, one separator character and 2,4 gives an
					// interval of 2 with days 2 and 4.
					String weekdaysStr = shortSpec.substring(shortSpec
							.indexOf("W") + 2);
					String days[] = tokenize(weekdaysStr, ",");
					IntRounder weekDays = new WeekdayBitSet();
					if (days != null)
					{
						for (int i = 0; i < days.length; i++)
						{
							try
							{
								// Entries that are not integers are skipped rather than rejecting
								// the spec; WeekdayBitSet stores each day modulo 7.
								weekDays.setBase(Integer.parseInt(days[i]));
							}
							catch (NumberFormatException e)
							{
								// invalid value, ignore
							}
						}
					}
					task = Recurrence.createWeekly(Integer.parseInt(repeat),
							weekDays, calendar, false);
				}

				// MONTHLY

				else if (shortSpec.indexOf("M") >= 0)
				{
					String repeat = shortSpec.substring(0, shortSpec
							.indexOf("M"));
					// As with W, the one character after M is skipped before the day
					// specification.
					String dateSpec = shortSpec.substring(shortSpec
							.indexOf("M") + 2);

					// MONTHLY, WEEKDAY

					if (dateSpec.indexOf("|") >= 0)
					{
						// A pipe selects the nth weekday form: the first number is the week in the
						// month and the second the Calendar.DAY_OF_WEEK value, and both are set on
						// the parsed anchor before it goes to the factory.
						String[] info = tokenize(dateSpec, "|");
						int weekday = Integer.parseInt(info[1]);
						int relativeWeek = Integer.parseInt(info[0]);
						calendar.set(Calendar.DAY_OF_WEEK, weekday);
						calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, relativeWeek);
						task = Recurrence.createMonthlyByWeekday(Integer
								.parseInt(repeat), calendar, false);
					}

					// MONTHLY, NO WEEKDAY

					else
					{
						// Without a pipe the whole remainder is the fixed day of the month,
						// written into the anchor.
						calendar.set(Calendar.DAY_OF_MONTH, Integer
								.parseInt(dateSpec));	
						task = Recurrence.createMonthly(Integer
								.parseInt(repeat), calendar, false);
					}
				}

				// YEARLY

				else if (shortSpec.indexOf("Y") >= 0)
				{
					String repeat = shortSpec.substring(0, shortSpec
							.indexOf("Y"));
					String dateSpec = shortSpec.substring(shortSpec
							.indexOf("Y") + 2);							
					// Day and month are separated by a pipe; the month is 1-based in the text and
					// converted to the 0-based Calendar.MONTH, so 15|3 sets day 15 of MONTH 2,
					// which is March.
					String[] dayAndMonth = tokenize(dateSpec, "|");
					calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayAndMonth[0]));
					calendar.set(Calendar.MONTH, Integer.parseInt(dayAndMonth[1]) - 1);
					task = Recurrence.createYearly(Integer
							.parseInt(repeat), calendar, false);
				}
				else
				{
					// A repetition field with RP but none of D, W, M or Y is rejected.
					throw new IllegalArgumentException(
							"Impossible to parse specifications for repetions : "
									+ fieldValue);
				}
			}
			// The factories were called without a duration; here any positive duration turns the
			// flag on and replaces the five-minute default, e.g. 90 minutes gives 90 * 60 * 1000 =
			// 5,400,000 ms, while 0 leaves the flag false and the length 0.
			task.hasDurationFlag = minuteDuration > 0 ? true : duration;
			task.durationMillis = minuteDuration * 60 * 1000;

			// Bounds are stored only when parsed, so a side that failed to parse stays null.
			if (startDate != null)
			{
				task.startDate = startDate;
			}

			if (endDate != null)
			{
				task.endDate = endDate;
			}
		}

		return task;
	}

	/**
	 * Repetition on a day of week in a month
	 * @param intervalInMonths
	 *            Number of months between two repetitions
	 * @param calendar
	 *            Date in this calendar
	 * @param hasDuration
	 *            These repetition have a duration
	 * @return a new Recurrence
	 */
	public static Recurrence createMonthlyByWeekday(int intervalInMonths,
			Calendar calendar, boolean hasDuration)
	{
		Recurrence r = new Recurrence(Recurrence.TYPE_MONTHLY_WEEK_DAY,
				calendar, hasDuration);
		// The weekday and the week in the month are carried by the anchor calendar itself, so only
		// the interval is stored.
		r.parameters.put("intervalInMonths", new Integer(intervalInMonths));
		return r;
	}

	public static Recurrence createYearly(final int intervalInYears,
			final Calendar calendar, final boolean hasDuration)
	{
		Recurrence r = new Recurrence(Recurrence.TYPE_YEARLY, calendar,
				hasDuration);
		r.parameters.put("intervalInYears", new Integer(intervalInYears));
		return r;
	}

	/**
	 * Sets each interval key to 1 and the weekday set to empty, so getParameter returns a value
	 * for every key setModifier reads, whatever the type.
	 */
	private void initDefaults()
	{
		Calendar calendar = new GregorianCalendar();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);

		Integer one = new Integer(1);
		parameters.put("intervalInDays", one);
		parameters.put("intervalInMonths", one);
		parameters.put("intervalInWeeks", one);
		parameters.put("intervalInYears", one);
		parameters.put("weekdays", new WeekdayBitSet());
	}

	/**
	 * Return the parameter for this recurrence
	 * 
	 * @param name
	 *            Name or key to lookup
	 * @return the stored parameter
	 */
	public Object getParameter(String name)
	{
		// Returns null for keys never stored; the stored values are Integer intervals or the
		// IntRounder weekday set.
		return parameters.get(name);
	}

	@Override
	public final Date getStart()
	{
		return startDate;
	}

	@Override
	public final void addObserver(Listener l)
	{
		listeners.addListener(l);
	}

	@Override
	public final void setModifier(CalendarAdjuster ca)
	{
		// Range and time offset are set before the call for the type; null bounds are passed on
		// unchanged.
		ca.setRange(getStart(), getEnd());
		ca.setTimeOffset(hasDuration(), getDuration());
		// Each case gives the adjuster a fresh copy of the anchor and the interval stored under
		// the key for that type; a type outside the six constants leaves the adjuster with only
		// the range and offset set.
		switch (getType())
		{
			case Recurrence.TYPE_ONCE:
				ca.reset(getCalendar());
				break;
			case Recurrence.TYPE_DAILY:
			{
				int interval = ((Integer) getParameter("intervalInDays"))
						.intValue();
				ca.setStep(getCalendar(), interval);
				break;
			}
			case Recurrence.TYPE_WEEKLY:
			{
				IntRounder weekDays = (IntRounder) getParameter("weekdays");
				int interval = ((Integer) getParameter("intervalInWeeks"))
						.intValue();
				// Weekly is the only case that also passes the weekday set.
				ca.setStepWithRule(getCalendar(), interval, weekDays);
				break;
			}
			case Recurrence.TYPE_MONTHLY_FIXED_DAY:
			{
				int interval = ((Integer) getParameter("intervalInMonths"))
						.intValue();
				ca.increment(getCalendar(), interval);
				break;
			}
			case Recurrence.TYPE_MONTHLY_WEEK_DAY:
			{
				int interval = ((Integer) getParameter("intervalInMonths"))
						.intValue();
				ca.decrement(getCalendar(), interval);
				break;
			}
			case Recurrence.TYPE_YEARLY:
			{
				int interval = ((Integer) getParameter("intervalInYears"))
						.intValue();
				ca.roundTo(getCalendar(), interval);
				break;
			}
		}
	}

	@Override
	public final Date getEnd()
	{
		return endDate;
	}

	@Override
	public final void removeObserver(Listener l)
	{
		listeners.removeListener(l);
	}

	@Override
	public TimeSpan getSpan()
	{
		// Recurrence is itself a TimeSpan, so it serves as its own span.
		return this;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return (Timed) super.clone();
	}

	@Override
	public final long getDuration()
	{
		return durationMillis;
	}

	public final int getType()
	{
		return type;
	}

	public final boolean hasDuration()
	{
		return hasDurationFlag;
	}

	/**
	 * @return a copy of the calendar
	 */
	public Calendar getCalendar()
	{
		// Cloning keeps adjusters and callers from changing the stored anchor through the returned
		// object.
		return (Calendar) calendar.clone();
	}
}
