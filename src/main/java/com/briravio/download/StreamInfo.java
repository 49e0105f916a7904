/*
 * Pairs an input stream with a length, both kept as package-visible fields.
 */
package com.briravio.download;

import java.io.InputStream;

public class StreamInfo {
	InputStream stream;
	long length;

	public StreamInfo(InputStream stream, long length) {
		this.stream = stream;
		this.length = length;
	}
}
