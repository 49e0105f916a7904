package com.briravio.application.paysdesnestes;

import com.briravio.ui.Strings;

import javax.a.c;
import javax.a.d;
import javax.a.e;

class SessionAttributeInitializer implements e {

	final APlayerImpl player;

	SessionAttributeInitializer(APlayerImpl pPlayerImpl) {
		player = pPlayerImpl;
	}

	@Override
	public void a(d pSessionEvent) {
		// Stores the player itself under Strings.nameKey so session code can reach it.
		c context = pSessionEvent.a();
		context.a(Strings.nameKey, player);
	}
}
