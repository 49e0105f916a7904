/*
 * Request handler that opens an InfoPage session for each request and builds getInfoFoi links from
 * page ids.
 */
package com.briravio.application.paysdesnestes.info;

import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.broker.Broker;
import com.briravio.page.PageSession;
import com.briravio.page.request.BaseRequestHandler;

import java.util.Locale;
import java.util.Map;

public class InfoPageFactory extends BaseRequestHandler {

    @Override
    protected PageSession createPageSession(final PortalContext ctx, final javax.servlet.ServletContext componentContext, final PathConfig pathConfig, final Broker broker, Locale locale, final Map params){
        // Passes itself in so the new session can reach its factory.
        return new InfoPage(this, ctx, componentContext, pathConfig, broker, locale, params);
    }
    
    @Override
    protected String getBaseUrl(){
        return "getInfoFoi?id=";
    }
    
    @Override
    protected String buildSelectUrl(final String url){
        // Example: id 10-homepage at millisecond 12345 gives getInfoFoi?id=10-homepage&TS=12345,
        // so two selects made in different milliseconds never produce the same URL.
        return "getInfoFoi?id=" + url + "&TS=" + System.currentTimeMillis();
    }
    
    @Override
    protected int getRadiusIndex(){
        return 3;
    }

}
