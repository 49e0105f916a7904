/*
 * Redirect-style handlers that rebuild a target URL from the url parameter plus the other request
 * parameters and stamp it with a TS value holding the current time in milliseconds. process
 * records the servlet name in the URL history, builds and stamps the URL, logs it when logging is
 * on, and passes it to the subclass's respond inside the scheduler's task.
 */
package com.briravio.application;

import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalAttributes;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.server.log.Logger;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

public abstract class TimestampedHandler extends BaseRequestHandler {

	/**
	 * Replaces the value of an existing TS parameter, or appends one with ? or & depending on
	 * whether the URL already has a query.
	 */
	protected String stampUrl(String url) {

		boolean match = false;
		boolean isGet = false;
		
		if(url.indexOf("?") != -1) {
			isGet = true;
		}
		
		int start  = url.indexOf("&TS=");
		if(start == -1) {
			start  = url.indexOf("?TS=");
		}
		
		// end is the next & after the TS value, or the end of the URL. Example: a?x=1&TS=5&y=2
		// keeps a?x=1&TS= and &y=2 and puts the current time between them.
		int end  = url.indexOf("&","TS=".length()+start+1);
		if(end == -1) {
			end = url.length();
		}
		if(start != -1) {
			match = true;
		}
		
		if(match) {
			url = url.substring(0,start + "TS=".length()+1) + new Date().getTime() + url.substring(end);
		} else {
			// Example: page becomes page?TS= followed by the time.
			url += isGet ? "&":"?";
			url += "TS="+ new Date().getTime();
		}
		return url;
	}

	protected String buildUrl(javax.servlet.http.HttpServletRequest request) {

		String url = request.getParameter("url");
		// Without a url parameter there is nothing to build, and null is returned.
		if(url == null || url.length() == 0) {
			return null;
		}		
		
		boolean first = true;
		
		if(url.indexOf("?") != -1) {
			first = false;
		}
		
		int start = -1;
		int end = -1;
		for( Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// Every other parameter, TS included, is appended as key=value without URL encoding,
			// in the order the request lists them.
			if(! "url".equals(key) ) {
				url += first ? "?" : "&";
				url += key +"="+request.getParameter(key);
				first = false;
			}			
			if("TS".equals(key)) {
				// The TS position is found right after TS is appended, so end is the URL length at
				// that moment and any parameters appended later stay after the replaced value.
				start  = url.indexOf("&TS=");
				if(start == -1) {
					start  = url.indexOf("?TS=");
				}
				end  = url.indexOf("&","TS=".length()+start+1);
				if(end == -1) {
					end = url.length();
				}				
			}	
		}
		
		if(start != -1) {
			url = url.substring(0,start + "TS=".length()+1) + new Date().getTime() + url.substring(end);
		} else {
			url += first ? "?" : "&";
			url += "TS="+ new Date().getTime();
		}
		
		return url;
	}
	
	@Override
	protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException {
		final javax.servlet.ServletContext context = getServletContext();
		
		ErrorResponder errorResponder = (ErrorResponder) context.getAttribute(PortalAttributes.ERROR_RESPONDER);
		TaskScheduler scheduler = (TaskScheduler) context.getAttribute(PortalAttributes.TASK_SCHEDULER);
		
		try {
			scheduler.beginTask();
			
			// The history entry is pushed before the URL is built, even when respond later gets
			// null.
			UrlHistoryUtils.pushUrl(context, getServletName());
			
			String url = buildUrl(request);
			
			// Null, empty and the literal 0 skip stamping and logging but are still passed to
			// respond.
			if(url != null && url.length() != 0 && !"0".equals(url)) {
				// buildUrl already added a TS value, so this call replaces it with a fresh time.
				url = stampUrl(url);
				if (Logger.getInstance().isEnabled()) {
					Logger.getInstance().logAtLevel("going to "+url, 1);
				}				
			}
			
			respond(context, response, errorResponder, url);
			
			
        } finally {
            scheduler.endTask();
        }
		
	}

	/**
	 * renders the response
	 */
	protected abstract void respond(javax.servlet.ServletContext context, javax.servlet.http.HttpServletResponse response, ErrorResponder errorResponder, String url) throws IOException;

}
