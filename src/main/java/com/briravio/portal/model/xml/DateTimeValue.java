/*
 * Holds a keyed date-time parsed in UTC from the "value" text, serves as both dated node and dated
 * link, and renders the date back in ISO form.
 */
package com.briravio.portal.model.xml;

import com.briravio.portal.tree.DatedLink;
import com.briravio.portal.tree.DatedNode;

import org.a.a.a.b;
import org.a.a.g;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class DateTimeValue extends KeyedItem implements DatedNode, DatedLink, Serializable {
	private Date value;
	private static final TimeZone UTC_ZONE = TimeZone.getTimeZone("GMT");

	public static DateTimeValue create(b reader) {
		return new DateTimeValue();
	}

	/**
	 * tries the ISO date-time format, the default date-time format and a plain date in turn;
	 * returns null if none matches
	 */
	public static Date parseDateTime(String date) {

		Date d = null;
		// SimpleDateFormat ignores trailing text, so "2010-05-01T12:30:00Z" matches here, while
		// "2010-05-01" fails at the missing T and goes on to the later attempts.
		SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdtf.setTimeZone(UTC_ZONE);
		try {
			d = sdtf.parse(date);
		}
		catch (ParseException e) {

			// This fallback uses the host locale's default date-time format, so what it accepts
			// depends on the machine.
			DateFormat df = DateFormat.getDateTimeInstance();
			df.setTimeZone(UTC_ZONE);
			try {
				d = df.parse(date);
			}

			catch (ParseException ex) {

				sdtf = new SimpleDateFormat("yyyy-MM-dd");
				sdtf.setTimeZone(UTC_ZONE);
				try {

					d = sdtf.parse(date);
				}

				catch (ParseException ex1) {

					// If all three attempts fail, d stays null and is returned, and getValue then
					// renders it as the empty string.
					ex1.printStackTrace();
				}
			}
		}
		return d;
	}

	@Override
	public Date getDate() {
		return value;
	}

	public final void read(b reader) throws g {
		reader.a(this);
		this.readHeader(reader);
		value = parseDateTime(reader.k(null, "value"));
		reader.j();
	}

	public final void write(b writer) throws g {
		writer.a(this);
		readChildren(writer);
		writer.j();
	}

	@Override
	public String getValue() {

		if (value == null)
			return "";
		SimpleDateFormat sdtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		sdtf.setTimeZone(UTC_ZONE);
		return sdtf.format(value);

	}

}
