/*
 * Page session for info requests that keeps a reference to the factory that created it and takes
 * its root node list from page.getNodes(2) on the inherited current page.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.tree.NodeList;
import com.briravio.page.BasePageSession;

import java.util.Locale;
import java.util.Map;

class InfoPage extends BasePageSession{
    final InfoPageFactory factory;
    InfoPage(final InfoPageFactory factory, final PortalContext ctx, final javax.servlet.ServletContext componentContext, final PathConfig config, final Broker broker, Locale locale, final Map parameters){
        super(ctx, componentContext, config, broker, locale, parameters);
        this.factory = factory;
    }
    
    @Override
    protected NodeList getRootList(){
        return page.getNodes(2);
    }
}
