package com.briravio.application.paysdesnestes;

import com.briravio.android.SdkBridgeBase;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.resource.file.DualResolverHolder;
import com.briravio.portal.config.Configuration;

import javax.a.c;

public abstract class PlayerSdkBridge extends SdkBridgeBase {

	final APlayerImpl player;

	public PlayerSdkBridge(APlayerImpl pPlayerImpl, DualResolverHolder _dualResolverHolder) {
		super(pPlayerImpl, _dualResolverHolder);
		player = pPlayerImpl;
	}

	@Override
	protected Configuration createConfiguration(c pC) {
		// Stores the portal context statically as a side effect before the configuration is built.
		APlayerImpl.portalContext = (PortalContext) pC.a(PortalKeys.portalContext);
		return player.buildConfiguration(getConfigurationId());
	}

	@Override
	protected ErrorResponder createErrorResponder(boolean pPromptUser, PortalContext pPortalContext) {
		// Uses isPromptUser() instead of the pPromptUser argument.
		return new PortalMessageListener(this, isPromptUser(), pPortalContext);
	}
}
