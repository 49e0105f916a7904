/*
 * Handles a photo request. It pushes the last URL onto the URL history, then passes the request's
 * photo parameter to the PhotoListener stored in the servlet context.
 */
package com.briravio.photo.handler;

import com.briravio.application.BaseRequestHandler;
import com.briravio.photo.PhotoKeys;
import com.briravio.photo.PhotoListener;
import com.briravio.portal.history.UrlHistoryUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PhotoRequestHandler extends BaseRequestHandler {

	@Override
	protected void process(HttpServletRequest request, HttpServletResponse response) {
		
		javax.servlet.ServletContext requestContext = getServletContext();
		// The photo request leaves no history entry of its own, so going back returns to a page.
		UrlHistoryUtils.getHistory(requestContext).push(UrlHistoryUtils.lastUrl(requestContext), 1);
		
		String photo = request.getParameter("photo");
		// With no listener registered, the request does nothing beyond the history push.
		PhotoListener photoListener = (PhotoListener) requestContext.getAttribute(PhotoKeys.photoKey);
		if (photoListener != null) {
			// A missing parameter and an empty one both count as no photo.
			if (photo != null && photo.length() != 0) {
				photoListener.onPhoto(photo);
			} else {
				photoListener.onNoPhoto();
			}
		}
	}
}
