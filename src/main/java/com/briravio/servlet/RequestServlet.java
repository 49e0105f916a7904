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

import javax.a.a.b;
import javax.a.a.c;

/**
 * Subclasses decide in process which page request to build; dispatch does the shared rendering.
 */
public abstract class RequestServlet extends BaseRequestHandler
{
  protected ComponentFactory responseHandler = null;
  protected boolean started = false;
  
  public RequestServlet()
  {
  }

  @Override
  protected abstract void process(b request, c response) throws IOException ;
  
  
  /**
   * Renders one page request through the route handler factory and writes the result, keeping the
   * scheduler's task count around the whole call.
   */
  protected void dispatch(b request, c response, PageRequest pageRequest)
    throws IOException
  {
    javax.a.c servletContext = b_();
    TaskScheduler worker = (TaskScheduler)servletContext.a(PortalKeys.SCHEDULER);
    ErrorResponder errorResponder = (ErrorResponder)servletContext.a(PortalKeys.ERROR_RESPONDER);
    
    // The response handler is built once, on first use, from the factory stored in the context;
    // later calls reuse it.
    if (responseHandler == null){ 
      RouteHandlerFactory factory 
        = (RouteHandlerFactory)servletContext.a(RouteHandlerFactory.language);
      if (factory != null){
        // The handler is created with the started flag as it stands at that first dispatch.
        responseHandler = factory.createHandler(started);
      }
    }
    try
    {
      // Every beginTask is paired with the endTask in the finally block, even when rendering
      // throws.
      worker.beginTask();
      UrlHistoryUtils.pushUrl(servletContext, i_(), 2);

      try {
        PortalContext portalContext =
          (PortalContext)servletContext.a(PortalKeys.PORTAL_CONTEXT);

        Configuration config = (Configuration)portalContext.getValue(PortalKeys.CONFIGURATION);
        Arguments args = new Arguments(new Object[] {config, portalContext});

        LabelComponent result = 
          (LabelComponent)responseHandler.create(pageRequest, args);
        errorResponder.writeHtmlFromResult(response, result);
        
      } catch (ConfigException e){
        e.printStackTrace() ;
        errorResponder.writeError(response, i_()) ;
      }
      
    } finally {
      worker.endTask();
    }
  }

  protected void dispatchPath(b request, c response, String path, boolean linkRequest)
    throws IOException 
  {
    PageRequest pageRequest = new PageRequest(path, linkRequest);
    dispatch(request, response, pageRequest);
  }
}
