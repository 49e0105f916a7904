package com.briravio.page2;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.core2.Tag;

import java.util.Date;

/**
 * Abstract handler for pages requested by URL. Unless disabled by the request, the URL is appended
 * with a timestamp and forwarded to the concrete implementation.
 * 
 */
public abstract class TimestampedPageHandler implements ComponentFactory {

	/**
	 * Appends the current time in ms to the URL as time stamp parameter and forwards it
	 * to {@link #createResponse}. Without a request, the default page URL is used.
	 */
	@Override
	public Component create(Tag tag, ComponentKey arg) {
		String url = null;
		boolean dynamic = true;
		PageRequest req;
		// A page request can arrive as the tag itself or inside the argument list.
		if (tag instanceof PageRequest) {
			req = (PageRequest) tag;
		}else if(arg==null||!(arg instanceof ArgumentList)||((ArgumentList)arg).isEmpty()) {
			req = null;
		} else {
			ArgumentList args = (ArgumentList) arg;
			req = (PageRequest) args.findInstance(PageRequest.class);
		}
		// Defaults apply when no request is found: home page with a time stamp.
		url = "getHomePage";
		dynamic = true;
		if (req != null) {
			url = req.url;
			dynamic = req.appendTimestamp;
		}

		// Append time stamp to URL
		if(dynamic && url != null) {
			// Example: "page?pid=3" gets "&TS=<ms>", while "page" gets "?TS=<ms>".
			boolean paramApplied = url.indexOf('?')!=-1;
			url += (paramApplied?"&":"?")+"TS=";
			url += new Date().getTime();
		}
		return createResponse(url, req, tag, arg);
	}

	/**
	 * Concrete implementation
	 * @param url the URL, possibly with time stamp
	 * @param req the request, may be null
	 * @param tag 
	 * @param arg 
	 * @return the response
	 */
	protected abstract Component createResponse(String url, PageRequest req,
			Tag tag, ComponentKey arg);

}
