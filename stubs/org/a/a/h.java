// Stand-in for JiBX's Utility (org.jibx.runtime), under the shortened name the project calls; written from its callers.
package org.a.a;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions from XML Schema text: float, date and dateTime.
 */
public class h {
	private static final Pattern DECIMAL = Pattern.compile("[+-]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][+-]?\\d+)?");
	private static final Pattern DATE = Pattern.compile("(-?\\d{4,})-(\\d\\d)-(\\d\\d)(Z|[+-]\\d\\d:\\d\\d)?");
	private static final Pattern DATE_TIME = Pattern.compile(
			"(-?\\d{4,})-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)(\\.\\d+)?(Z|[+-]\\d\\d:\\d\\d)?");
	private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;

	private h() {
	}

	/**
	 * parseFloat: xsd:float text (surrounding whitespace allowed, INF, -INF and NaN accepted).
	 */
	public static float a(String text) throws g {
		if (text == null) {
			throw new g("Missing float value");
		}
		String value = text.trim();
		if (value.equals("INF") || value.equals("+INF")) {
			return Float.POSITIVE_INFINITY;
		} else if (value.equals("-INF")) {
			return Float.NEGATIVE_INFINITY;
		} else if (value.equals("NaN")) {
			return Float.NaN;
		} else if (!DECIMAL.matcher(value).matches()) {
			throw new g("Invalid float value \"" + text + "\"");
		}
		return Float.parseFloat(value);
	}

	/**
	 * deserializeDate: xsd:date text ("yyyy-MM-dd" with an optional time zone) to the Date of that
	 * day's midnight, UTC when no zone is given. Null gives null.
	 */
	public static Date d(String text) throws g {
		if (text == null) {
			return null;
		}
		Matcher m = DATE.matcher(text.trim());
		if (!m.matches()) {
			throw new g("Invalid date value \"" + text + "\"");
		}
		long day = epochDay(text, m.group(1), m.group(2), m.group(3));
		return new Date(day * MS_PER_DAY - zoneOffset(text, m.group(4)));
	}

	/**
	 * deserializeDateTime: xsd:dateTime text ("yyyy-MM-ddTHH:mm:ss[.fff]" with an optional time
	 * zone, UTC when none is given) to a Date. Null gives null.
	 */
	public static Date f(String text) throws g {
		if (text == null) {
			return null;
		}
		Matcher m = DATE_TIME.matcher(text.trim());
		if (!m.matches()) {
			throw new g("Invalid dateTime value \"" + text + "\"");
		}
		long day = epochDay(text, m.group(1), m.group(2), m.group(3));
		int hour = Integer.parseInt(m.group(4));
		int minute = Integer.parseInt(m.group(5));
		int second = Integer.parseInt(m.group(6));
		int millis = 0;
		String fraction = m.group(7);
		if (fraction != null) {
			String digits = (fraction.substring(1) + "00").substring(0, 3);
			millis = Integer.parseInt(digits);
		}
		boolean endOfDay = hour == 24 && minute == 0 && second == 0 && millis == 0;
		if ((hour > 23 && !endOfDay) || minute > 59 || second > 59) {
			throw new g("Invalid time in dateTime value \"" + text + "\"");
		}
		long time = day * MS_PER_DAY + ((hour * 60L + minute) * 60 + second) * 1000 + millis;
		return new Date(time - zoneOffset(text, m.group(8)));
	}

	/** Days from 1970-01-01 to the given day of the proleptic Gregorian calendar. */
	private static long epochDay(String text, String yearText, String monthText, String dayText) throws g {
		long year = Long.parseLong(yearText);
		int month = Integer.parseInt(monthText);
		int day = Integer.parseInt(dayText);
		if (year == 0 || month < 1 || month > 12 || day < 1 || day > daysInMonth(year < 0 ? year + 1 : year, month)) {
			throw new g("Invalid date in \"" + text + "\"");
		}
		if (year < 0) {
			// xsd year -0001 is the year before 0001, astronomical year 0
			year++;
		}
		long y = month <= 2 ? year - 1 : year;
		long era = (y >= 0 ? y : y - 399) / 400;
		long yearOfEra = y - era * 400;
		long dayOfYear = (153 * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
		long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
		return era * 146097 + dayOfEra - 719468;
	}

	private static int daysInMonth(long year, int month) {
		switch (month) {
		case 2:
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/** Offset of the zone suffix from UTC in milliseconds; none or "Z" is UTC. */
	private static long zoneOffset(String text, String zone) throws g {
		if (zone == null || zone.equals("Z")) {
			return 0;
		}
		int hours = Integer.parseInt(zone.substring(1, 3));
		int minutes = Integer.parseInt(zone.substring(4, 6));
		if (hours > 14 || minutes > 59 || (hours == 14 && minutes != 0)) {
			throw new g("Invalid time zone in \"" + text + "\"");
		}
		long offset = (hours * 60L + minutes) * 60 * 1000;
		return zone.charAt(0) == '-' ? -offset : offset;
	}
}
