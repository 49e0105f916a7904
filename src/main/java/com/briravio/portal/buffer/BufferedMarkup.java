/*
 * Wraps a shared StringBuffer as a named component whose name is the buffer's current text, read
 * fresh on each call rather than stored.
 */
package com.briravio.portal.buffer;

import com.briravio.portal.config.NamedComponent;

public class BufferedMarkup extends NamedComponent
{
	protected String cachedText = null;
	protected StringBuffer buffer;
	public BufferedMarkup(StringBuffer sb)
	{
		super(null);
		buffer = sb;
	}
	public String getName() {
		return buffer.toString();
	}
	public int length() {
		return buffer.length();
	}
	public StringBuffer getBuffer()
	{
		return buffer;
	}
}
