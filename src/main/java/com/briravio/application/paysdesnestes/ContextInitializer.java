package com.briravio.application.paysdesnestes;

import com.briravio.measure.LanguageConstants;
import com.briravio.measure.ValueRegistry;
import com.briravio.photo.PhotoKeys;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.android.video.VideoPortalConfig;
import com.briravio.visited.Globals;

import javax.a.c;
import javax.a.d;
import javax.a.e;

class ContextInitializer implements e {

	final APlayerImpl player;

	ContextInitializer(APlayerImpl pPlayerImpl) {
		player = pPlayerImpl;
	}

	@Override
	public void a(d pSessionEvent) {
		c context = pSessionEvent.a();
		context.a(PhotoKeys.photoKey, player.photoListener);
		context.a(Globals.defaultValue, APlayerImpl.ifoiVisitKnower);
		context.a(VideoPortalConfig.portalKey, APlayerImpl.videoDurationSource);
		context.a(LanguageConstants.language, new ValueRegistry());
		
		// trace des paramètres d'URL
		UrlHistoryUtils.addRequiredParam("from");
		UrlHistoryUtils.addRequiredParam("vpos");
	};
}
