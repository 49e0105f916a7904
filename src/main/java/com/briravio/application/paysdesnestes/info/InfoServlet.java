package com.briravio.application.paysdesnestes.info;

import com.briravio.servlet.RequestServlet;
import com.briravio.portal.history.UrlHistoryUtils;

import java.io.IOException;

public class InfoServlet extends RequestServlet{

	/**
	 * Dispatches to the home page info view, then clears URL history so that view becomes the
	 * start of navigation.
	 */
	@Override
	protected void process(javax.a.a.b request, javax.a.a.c response)
			throws IOException {
		 final String dispatcher = "getInfoFoi?id=10-homepage";
		 super.dispatchPath(request, response, dispatcher, true);		 
		 UrlHistoryUtils.clearHistory(this.b_());
	}
}
