/*
 * Registers itself as a portal refresh listener when the servlet context starts, and on every
 * refresh installs a new history stack rooted at the web application's display name. The
 * registration in contextInitialized must happen before any refresh can reach onRefresh.
 */
package com.briravio.application;

import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.RefreshListener;
import com.briravio.portal.history.HistoryStack;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.server.ServletContextImpl;
import com.briravio.server.log.Logger;

public class HistoryInitializer implements RefreshListener, javax.servlet.ServletContextListener {
  
  @Override
  public void onRefresh(PortalContext pContext) {
    javax.servlet.ServletContext webContext = (javax.servlet.ServletContext) pContext.getValue(ContextKeys.WEB_CONTEXT);
    // The root is a slash before the display name, e.g. a display name of guide gives /guide; the
    // cast requires the servlet context to be a ServletContextImpl.
    UrlHistoryUtils.setHistory(webContext, new HistoryStack("/" + ((ServletContextImpl) webContext).getDisplayName(), UrlHistoryUtils.REQUIRED_PARAMS));
  }
  
  @Override
  public final void contextInitialized(javax.servlet.ServletContextEvent event) {
    long t0 = System.currentTimeMillis();
    javax.servlet.ServletContext context = event.getServletContext();
    // The portal context must already be stored under PORTAL_CONTEXT, otherwise pcontext is null
    // and the next line throws.
    PortalContext pcontext = (PortalContext) context.getAttribute(ContextKeys.PORTAL_CONTEXT);
    pcontext.addRefreshListener(this);
    if (Logger.getInstance().isEnabled())
      Logger.getInstance().logAtLevel("history init in : " + (System.currentTimeMillis() - t0) + " ms", 2);

  }

  @Override
  public void contextDestroyed(javax.servlet.ServletContextEvent event) {
  }
  
}
