/*
 * Holds a server path string taken from IdCounter once, when the interface is initialised, and one
 * context key.
 */
package com.briravio.application.limousin.routesDL;

import com.briravio.portal.ContextKey;
import com.briravio.portal.ids.IdCounter;

public interface RoutesDownloadConstants {
    String routesServerPath = IdCounter.nextIdString();

    ContextKey routeUtils = new ContextKey();


}
