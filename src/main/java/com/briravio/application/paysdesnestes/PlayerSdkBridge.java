/*
 * Player-specific SDK bridge whose look-and-feel hook builds a PlayerBaseApp and whose renderer
 * hook builds a PortalMessageListener that shows errors as toasts.
 */
package com.briravio.application.paysdesnestes;

import com.briravio.android.SdkBridgeBase;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.resource.file.DualResolverHolder;
import com.briravio.portal.config.Configuration;

import javax.servlet.ServletContext;

public abstract class PlayerSdkBridge extends SdkBridgeBase {

	final APlayerImpl player;

	public PlayerSdkBridge(APlayerImpl pPlayerImpl, DualResolverHolder _dualResolverHolder) {
		super(pPlayerImpl, _dualResolverHolder);
		player = pPlayerImpl;
	}

	@Override
	protected Configuration createLookAndFeel(ServletContext pC) {
		// The portal context is copied into APlayerImpl's static field before the app config is
		// built, so code reading that field sees this servlet context's portal context;
		// createHistory() supplies the page handler.
		APlayerImpl.portalContext = (PortalContext) pC.getAttribute(PortalKeys.portalContext);
		return new PlayerBaseApp(player, createHistory());
	}

	@Override
	protected ErrorResponder createRenderer(boolean pPromptUser, PortalContext pPortalContext) {
		// Uses isAndroid() instead of the pPromptUser argument.
		return new PortalMessageListener(this, isAndroid(), pPortalContext);
	}
}
