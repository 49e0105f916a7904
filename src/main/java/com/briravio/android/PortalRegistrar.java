package com.briravio.android;

import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.cache.Stores;

/**
 * Servlet context listener that registers itself, once the context is initialised, as a refresh
 * listener on the PortalContext stored under PortalKeys.portalContext.
 */
public class PortalRegistrar implements RefreshListener, javax.servlet.ServletContextListener
{

    final APlayer player;

    public PortalRegistrar(final APlayer player) {
        this.player = player;
    }

    @Override
    public void onRefresh(final PortalContext portalContext) {
        // On each refresh, a new timer with a null sound (the String constructor) is stored under
        // Stores.tempStore.
        final PlayerDialogTimer playerDialogTimer = new PlayerDialogTimer(this.player, null);
        portalContext.setValue(Stores.tempStore, playerDialogTimer);
    }

    @Override
    public void contextInitialized(final javax.servlet.ServletContextEvent d) {
        ((PortalContext) d.getServletContext().getAttribute(PortalKeys.portalContext)).addRefreshListener(this);
    }

    @Override
    public void contextDestroyed(javax.servlet.ServletContextEvent d) {
    }

}
