/*
 * Base for servlets that answer a page request by building a label component through a route
 * handler and writing it out with the context's error responder. dispatch reads the scheduler,
 * error responder, portal context and route factory from servlet context attributes. It wraps the
 * work in the scheduler's beginTask and endTask.
 */
package com.briravio.servlet;

import com.briravio.application.BaseRequestHandler;
import com.briravio.page2.PageRequest;
import com.briravio.page2.RouteHandlerFactory;
import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;
import com.briravio.portal.PortalKeys;
import com.briravio.portal.config.Arguments;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.config.Configuration;
import com.briravio.portal.config.LabelComponent;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.scheduler.TaskScheduler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class RequestServlet extends BaseRequestHandler
{
  /**
   * Created from the RouteHandlerFactory attribute on the first dispatch that finds it unset, then
   * reused.
   */
  protected ComponentFactory responseHandler = null;
  /**
   * Passed to createHandler when the route handler is first made.
   */
  protected boolean started = false;
  
  public RequestServlet()
  {
  }

  @Override
  protected abstract void process(HttpServletRequest request, HttpServletResponse response) throws IOException ;
  
  
  protected void dispatch(HttpServletRequest request, HttpServletResponse response, PageRequest pageRequest)
    throws IOException
  {
    javax.servlet.ServletContext servletContext = getServletContext();
    TaskScheduler worker = (TaskScheduler)servletContext.getAttribute(PortalKeys.SCHEDULER);
    ErrorResponder errorResponder = (ErrorResponder)servletContext.getAttribute(PortalKeys.ERROR_RESPONDER);
    
    if (responseHandler == null){ 
      RouteHandlerFactory factory 
        = (RouteHandlerFactory)servletContext.getAttribute(RouteHandlerFactory.language);
      if (factory != null){
        responseHandler = factory.createHandler(started);
      }
    }
    try
    {
      // endTask in the finally block runs even when rendering throws, so every beginTask gets its
      // endTask.
      worker.beginTask();
      UrlHistoryUtils.pushUrl(servletContext, getServletName(), 2);

      try {
        PortalContext portalContext =
          (PortalContext)servletContext.getAttribute(PortalKeys.PORTAL_CONTEXT);

        Configuration config = (Configuration)portalContext.getValue(PortalKeys.CONFIGURATION);
        // The handler receives the configuration first and the portal context second.
        Arguments args = new Arguments(new Object[] {config, portalContext});

        LabelComponent result = 
          (LabelComponent)responseHandler.create(pageRequest, args);
        errorResponder.writeHtmlFromResult(response, result);
        
      } catch (ConfigException e){
        // A configuration failure is printed and answered with an error page naming this servlet;
        // an IOException still propagates, after endTask.
        e.printStackTrace() ;
        errorResponder.writeError(response, getServletName()) ;
      }
      
    } finally {
      worker.endTask();
    }
  }

  protected void dispatchPath(HttpServletRequest request, HttpServletResponse response, String path, boolean linkRequest)
    throws IOException 
  {
    // Wraps the path and the link flag into a PageRequest.
    PageRequest pageRequest = new PageRequest(path, linkRequest);
    dispatch(request, response, pageRequest);
  }
}
