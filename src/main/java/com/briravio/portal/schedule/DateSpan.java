/*
 * Gives read access to a start Date and an end Date.
 */
package com.briravio.portal.schedule;

import java.util.Date;

public interface DateSpan {
	Date getStart();

	Date getEnd();
}
