/*
 * When the servlet context starts, publishes the player's shared objects as context attributes so
 * other components can fetch them by key, then registers the URL parameters to keep in URL
 * history. The contextDestroyed hook is empty.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.measure.LanguageConstants;
import com.briravio.measure.ValueRegistry;
import com.briravio.photo.PhotoKeys;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.android.video.VideoPortalConfig;
import com.briravio.visited.Globals;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

class ContextInitializer implements ServletContextListener {

	final APlayerImpl player;

	ContextInitializer(APlayerImpl pPlayerImpl) {
		player = pPlayerImpl;
	}

	@Override
	public void contextInitialized(ServletContextEvent pSessionEvent) {
		ServletContext context = pSessionEvent.getServletContext();
		context.setAttribute(PhotoKeys.photoKey, player.photoListener);
		context.setAttribute(Globals.defaultValue, APlayerImpl.ifoiVisitKnower);
		context.setAttribute(VideoPortalConfig.portalKey, APlayerImpl.videoDurationSource);
		// A fresh ValueRegistry is created on each initialization, so the registry is not shared
		// with any earlier context.
		context.setAttribute(LanguageConstants.language, new ValueRegistry());
		
		// trace des paramètres d'URL
		UrlHistoryUtils.addRequiredParam("from");
		UrlHistoryUtils.addRequiredParam("vpos");
	}

	@Override
	public void contextDestroyed(ServletContextEvent pSessionEvent) {
	};
}
