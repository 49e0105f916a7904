/*
 * Rebuilds the current page URL from the history and the request values, makes sure it carries the
 * gb=1 flag, and hands it to the subclass's respond, all between the scheduler's beginTask and
 * endTask.
 */
package com.briravio.application;

import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalAttributes;
import com.briravio.portal.history.History;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.scheduler.TaskScheduler;

import java.io.IOException;
import java.util.Map;

public abstract class LockedPageHandler extends BaseRequestHandler{
    
    /**
     * Appended only once: a URL that already contains it is passed on unchanged.
     */
    public static String gbSuffix = "&gb=1";
    
    /**
     * @inherit
     */
    @Override
    protected void process(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws IOException {
        final javax.servlet.ServletContext context = getServletContext();
        
        ErrorResponder errorResponder = (ErrorResponder) context.getAttribute(PortalAttributes.ERROR_RESPONDER);
        TaskScheduler scheduler = (TaskScheduler) context.getAttribute(PortalAttributes.TASK_SCHEDULER);
        History historyManager = UrlHistoryUtils.getHistory(context);
        // Parameters are gathered before beginTask, so a failure here happens outside the task and
        // needs no endTask.
        Map parameters = collectParameters(request);
        
        try {
            scheduler.beginTask();      
            String url = UrlHistoryUtils.buildUrl(historyManager, parameters);
            String gbUrl = url;
            // Example: page?x=1 becomes page?x=1&gb=1, while page?x=1&gb=1 stays as it is.
            if(url.indexOf(gbSuffix) == -1) {
                gbUrl = url + gbSuffix;
            }
            respond(context, response, errorResponder, historyManager, gbUrl);            
        } finally {
            scheduler.endTask();
        }
        
        
    }

    protected abstract void respond(javax.servlet.ServletContext context, javax.servlet.http.HttpServletResponse response, ErrorResponder errorResponder, History historyManager, String gbUrl) throws IOException;

}
