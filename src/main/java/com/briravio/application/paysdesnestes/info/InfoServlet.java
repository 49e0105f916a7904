/*
 * Entry servlet that always dispatches to the info page for 10-homepage and clears the URL history
 * once that dispatch returns.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.servlet.RequestServlet;
import com.briravio.portal.history.UrlHistoryUtils;

import java.io.IOException;

public class InfoServlet extends RequestServlet{

	@Override
	protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
			throws IOException {
		 final String dispatcher = "getInfoFoi?id=10-homepage";
		 super.dispatchPath(request, response, dispatcher, true);		 
		 UrlHistoryUtils.clearHistory(this.getServletContext());
	}
}
