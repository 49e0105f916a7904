/*
 * Holds a keyed date parsed from the "value" text, serves as both timed node and timed link, and
 * renders the date as yyyy-MM-dd.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.TimedLink;
import com.briravio.portal.tree.TimedNode;

import org.a.a.a.b;
import org.a.a.g;
import org.a.a.h;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateValue extends KeyedItem implements TimedNode, TimedLink, Serializable {
	private Date value;

	public static DateValue create(b xpp3Reader) {
		return new DateValue();
	}

	/**
	 * parses the text with the first date format, falling back to the second one on failure
	 */
	public static Date parseDate(String date) throws g {
		Date d = null;
		try {
			// If the first conversion throws, the second one is tried; an exception from the
			// second escapes parseDate and read.
			d = h.d(date);
		}
		catch (g gex) {
			d = h.f(date);
		}
		return d;
	}

	@Override
	public Date getTime() {
		return value;
	}

	public final void read(b reader) throws g {
		reader.a(this);
		readHeader(reader);
		value = parseDate(reader.k(null, "value"));
		reader.j();
	}

	public final void write(b writer) throws g {
		writer.a(this);
		readChildren(writer);
		writer.j();
	}

	@Override
	public String getValue() {
		// Formatting uses the host default time zone, and a null date gives the empty string.
		return value == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(value);
	}
}
