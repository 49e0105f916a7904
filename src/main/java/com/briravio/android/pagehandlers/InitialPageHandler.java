/*
 * Pushes the servlet context's last recorded URL onto that context's history with value 1, then
 * hands the request to the parent navigator.
 */
package com.briravio.android.pagehandlers;

import com.briravio.portal.history.History;
import com.briravio.portal.history.UrlHistoryUtils;

import java.io.IOException;

public class InitialPageHandler extends PageGoNavigator
{
	@Override
	protected void process(javax.servlet.http.HttpServletRequest parameters, javax.servlet.http.HttpServletResponse response) throws IOException
	{
		javax.servlet.ServletContext request = getServletContext();

		History history = UrlHistoryUtils.getHistory(request);
		String url = UrlHistoryUtils.lastUrl(request);

		// Because the push happens before delegating, it stays recorded even if the parent's
		// processing throws.
		history.push(url, 1);

		super.process(parameters, response);
	}
}
