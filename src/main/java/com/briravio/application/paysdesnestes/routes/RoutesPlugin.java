/*
 * Servlet listener that subscribes to portal refreshes when the web context starts. On each
 * refresh it builds and loads a fresh page index, publishes it under both PortalConstants keys,
 * and installs into the shared feature renderer a marker renderer that uses that index. Until the
 * first refresh, this class installs no index or renderer.
 */
package com.briravio.application.paysdesnestes.routes;

import com.briravio.m.map.click.TtClickHandler;
import com.briravio.page.render.DoubleStrokeFeatureRenderer;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.resource.IconCatalog;

public class RoutesPlugin implements RefreshListener, javax.servlet.ServletContextListener {
    @Override
    public void onRefresh(final PortalContext ctx){
        final PageIndex  index = createPageIndex(ctx);
        // The index is loaded before it is published, so what this method publishes is already
        // filled.
        index.load(ctx);
        final javax.servlet.ServletContext componentContext = (javax.servlet.ServletContext)ctx.getValue(PortalKeys.componentContext);
        componentContext.setAttribute(PortalConstants.portalKey, index);
        ctx.setValue(PortalConstants.portalSettings, index);
        final TtClickHandler ttClickHandler = new TtClickHandler();
        final Configuration config = (Configuration)ctx.getValue(PortalKeys.configuration);
        final IconCatalog catalog = (IconCatalog)ctx.getValue(PortalKeys.iconCatalog);
        SvgPageRenderer tagWriter = new SvgPageRenderer(ttClickHandler, catalog, ctx, config, index);
        ((DoubleStrokeFeatureRenderer)componentContext.getAttribute(PortalKeys.renderer)).setHandler(tagWriter, ctx.getProfileDatabase());

    }

    @Override
    public void contextInitialized(final javax.servlet.ServletContextEvent event){
        final long ts = System.currentTimeMillis();

        final PortalContext ctx = (PortalContext)event.getServletContext().getAttribute(PortalKeys.portalContext);
        // The portal context attribute must already be set when this listener starts; otherwise
        // this line throws NullPointerException.
        ctx.addRefreshListener(this);
        
        if(com.briravio.server.log.Logger.getInstance().isEnabled()){
            com.briravio.server.log.Logger.getInstance().logAtLevel("routes helper init in : " + (System.currentTimeMillis() - ts) + " ms", 2);
        }
    }

    @Override
    public void contextDestroyed(javax.servlet.ServletContextEvent event){
    }

 
    /**
     * Overridable hook through which a subclass can supply a different PageIndex implementation.
     */
    protected PageIndex createPageIndex(final PortalContext ctx){
        return new SectionPageIndex();
    }


}
