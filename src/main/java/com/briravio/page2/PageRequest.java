/*
 * Carries a page URL and whether TimestampedPageHandler appends a TS parameter to it; title and
 * index start as null and -1.
 */
package com.briravio.page2;

import com.briravio.portal.core2.Tag;

public class PageRequest implements Tag {

	public String url;// E.g. getHomePage
	public boolean appendTimestamp=false;
	public String title=null;
	public int index=-1;
	
	public PageRequest(String url, boolean appendTimestamp) {
		this.url = url;
		this.appendTimestamp = appendTimestamp;
	}
}
