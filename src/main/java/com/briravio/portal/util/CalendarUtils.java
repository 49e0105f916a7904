/*
 * Converts a Date to a GregorianCalendar in the default time zone and locale.
 */
package com.briravio.portal.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtils
{
	public static Calendar toCalendar(Date d)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		return c;
	}
}
