package com.briravio.push.finder;

import static org.junit.Assert.assertEquals;

import com.briravio.cache.TimeWindow;
import com.briravio.portal.recurrence.Recurrence;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** Push schedules as a temporal trigger checks them: the period that ends the search at a date, with its 10 s margin. */
public class RecurrenceTest {
	private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
	private static final String YEAR_2024 = "[2024-01-01T00:00:00/2024-12-31T23:59:59]";

	/** The dates among the given ones that fall inside a 10:00-12:00 schedule repeated as the rule says. */
	private static String inside(String repetition, String... dates) throws Exception {
		CompositeDateRange periods = new CompositeDateRange(Arrays.asList(
				Recurrence.parse("[2024-01-15T10:00][PT02:00][" + repetition + "]" + YEAR_2024)));
		StringBuilder in = new StringBuilder();
		for (String date : dates) {
			Date at = DATE.parse(date);
			TimeWindow period = periods.endingAt(at);
			// The date must lie in the period with 10 s to spare: 11:00 plus 10 s is inside
			// 10:00-12:00, while 13:00 is not.
			if (period != null && period.containsRange(at.getTime(), 10000L)) {
				// substring(5) drops the year: 2024-03-05T11:00 gives 03-05T11:00.
				in.append(date.substring(5)).append(' ');
			}
		}
		return in.toString().trim();
	}

	@Test
	public void aScheduleSaysWhetherADateFallsInside() throws Exception {
		// Tuesday 5, Wednesday 6 and Tuesday 12 March 2024, Friday 15 March, and a day after the end of the schedule
		String[] days = { "2024-03-05T11:00", "2024-03-05T13:00", "2024-03-06T11:00", "2024-03-12T11:00", "2024-03-15T11:00", "2025-03-05T11:00" };

		// Daily: every 11:00 date in 2024 matches; 13:00 is outside the hours, and the 2025 date
		// is outside YEAR_2024.
		assertEquals("03-05T11:00 03-06T11:00 03-12T11:00 03-15T11:00", inside("RP1D", days));
		// Mondays and Wednesdays
		assertEquals("03-06T11:00", inside("RP1W:2,4", days));
		// the 15th of each month
		assertEquals("03-15T11:00", inside("RP1M:15", days));
		// the second Tuesday of each month
		assertEquals("03-12T11:00", inside("RP1M:2|3", days));
		// once
		assertEquals("", inside("", days));
	}
}
