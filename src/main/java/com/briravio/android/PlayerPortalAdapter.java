package com.briravio.android;

import com.briravio.android.gles.PrefixedObjectFactory;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.NativeCommandHandler;
import com.briravio.portal.nav.history.HistoryNavigator;
import com.briravio.portal.resource.file.DualResolverHolder;

/**
 * HistoryNavigator wired to the player's static state. Native commands go to a
 * NativeCommandHandler built on APlayer.pageController, and every loaded page is routed to
 * APlayer.pageChanger.go. On readiness a PrefixedObjectFactory is built from the page loader and
 * the camera path, and configuration stores the default listener under the portal state key. The
 * final overrides keep subclasses from changing these three steps.
 */
public abstract class PlayerPortalAdapter extends HistoryNavigator
{

    final APlayer player;

    public PlayerPortalAdapter(final APlayer player, final DualResolverHolder dualResolverHolder) {
        super(dualResolverHolder);
        this.player = player;
    }

    @Override
    protected NativeCommandHandler createHandler() {
        return new NativeCommandHandler(APlayer.pageController);
    }

    @Override
    public final void onPageLoad(final String s) {
        APlayer.pageChanger.go(s);
    }

    @Override
    protected final void onReady() {
        // The new object is not kept, so only what its constructor does takes effect.
        new PrefixedObjectFactory(APlayer.pageLoader, APlayer.portalConfig.getCamPath());
    }

    @Override
    protected final void configure(final PortalContext portalContext) {
        portalContext.setValue(APlayer.portalState, APlayer.defaultListener);
    }

}
