/*
 * Maps one application's request URLs to servlet holders and runs requests. The constructor
 * registers a ServletHolder for each catalog page under its class name. resolveServlet looks a URL
 * up there first, then asks the catalog's task factory, then looks for a file under the data root
 * and then the context root. Requests run as CacheFetchTask objects, queued on the executor or run
 * on the calling thread, and servlets go back to their holder through releaseServlet.
 */
package com.briravio.server;

import com.briravio.server.content.ContentServer;
import com.briravio.server.log.Logger;
import com.briravio.server.model.ModuleGroup;
import com.briravio.server.model.PageInfo;
import com.briravio.server.model.ProjectCatalog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class WebApplication
{
  private Executor executor;
  private Map servletMap;
  private int contextPathLength;
  private String dataRoot;
  private String contextRoot;
  private TaskFactory resourceLoader;
 
  public WebApplication(ServletContextImpl context, ProjectCatalog catalog, String excludes, Executor executor)
    throws ServerException
  {
    this.executor = executor;
    servletMap = new HashMap();
    // Example: display name 'app' gives 4 for '/app', so '/app/view' is looked up as '/view'.
    contextPathLength = ("/" + context.getDisplayName()).length();
    
    // both roots are kept without their trailing slash
    
    String dh = context.resolveDataPath("/");
    // resolveDataPath and getRealPath with '/' return the root plus '/', so one character is
    // dropped.
    dataRoot = dh.substring(0, dh.length() - 1);

    String cr = context.getRealPath("/");
    contextRoot = cr.substring(0, cr.length() - 1);
    
    resourceLoader = catalog.getContext();

    Map unmodifiables = null;
    // Titles listed in excludes go into a set; those servlets are registered as not reusable.
    if (excludes != null && excludes.length() != 0) {
      unmodifiables = new HashMap();
      StringTokenizer st = new StringTokenizer(excludes, ",");
      while (st.hasMoreTokens()){
        unmodifiables.put(st.nextToken(), "");
      }
    }

    int count = catalog.getPageInfoCount();
    int grpCount = catalog.getGroupCount();
    for (int i = 0; i < count; i++) {
      PageInfo pageInfo = catalog.getPageInfo(i);

      String className = pageInfo.className;
      String servletTitle = pageInfo.title;

      int j = 0;

      ModuleGroup group = null;
      ServletConfigImpl servletConfig = null;

      // The first group whose title matches the page supplies the servlet config; if none matches,
      // construction fails naming the class and the title.
      while (j < grpCount){
        group = catalog.getGroup(j);
        if (servletTitle.equals(group.title)){
          servletConfig = new ServletConfigImpl(context, group);
          break;
        }
        j++;
      }

      if (servletConfig == null) {
        throw new ServerException(
          context.getDisplayName() 
          + ", unresolved mapping " + className 
          + ", servlet " + servletTitle + " is undefined");
      }
      
      boolean reusable = true ;
      if (unmodifiables != null && unmodifiables.get(servletTitle) != null) {
        reusable = false;
      }
      // A later page with the same class name replaces the earlier holder.
      servletMap.put(className, new ServletHolder(catalog, group, servletConfig, reusable));
      
      if (ContentServer.getInstance() != null && 
    		  ContentServer.getInstance().isEnabled() && reusable
      ){
    	  ContentServer.getInstance().logMessage("/" 
    			  + context.getDisplayName() + className);
      }
    }
    
  }

  protected ServletHolder resolveServlet(String url)
  {
    // The URL must start with the context prefix; the rest is the key used in servletMap.
    String resource = url.substring(contextPathLength);

    ServletHolder holder = (ServletHolder)servletMap.get(resource);
    
    if (holder == null){
      if (resourceLoader != null){
        // A task from the catalog's factory comes before files on disk.
        if ((holder = resourceLoader.createTask(contextRoot, dataRoot, resource)) != null){
        	return holder;
        }
      }
  
      // The data root is tried before the context root; when neither has the file the result is
      // null.
      File file = fileUnderRoot(dataRoot, resource);
      if (file != null && file.exists()){
        if (Logger.getInstance().isEnabled()){
            Logger.getInstance().logAtLevel("+" + resource, 1);
        }
        holder = FileDownloadTask.create(file) ;
      } else {
          file = fileUnderRoot(contextRoot, resource);
          if (file != null && file.exists()) {
            if (Logger.getInstance().isEnabled()){
              Logger.getInstance().logAtLevel("+" + resource, 1);
            }
            holder = FileDownloadTask.create(file);
          }
      }
    }

    return holder;
  }

  private static File fileUnderRoot(String root, String resource)
  {
    // Both paths are compared after canonicalizing, which resolves '..'. With root '/srv/data',
    // '/a/b.txt' is kept, while '/../etc/x' resolves outside the root and gives null.
    File file = new File(root + resource);
    try {
      String base = new File(root).getCanonicalPath();
      String target = file.getCanonicalPath();
      // The added separator stops a sibling such as '/srv/data2' from matching '/srv/data'.
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      if (target.equals(base) || target.startsWith(prefix)) {
        return file;
      }
    } catch (IOException ex) {
      if (Logger.getInstance().isEnabled()){
        Logger.getInstance().logException(ex);
      }
    }
    return null;
  }

  protected void releaseServlet(ServletHolder holder, javax.servlet.http.HttpServlet servlet) {
    if (Logger.getInstance().isEnabled() && servlet != null){
      Logger.getInstance().logAtLevel("-" + servlet.getServletName(), 1);
    }
    // Nothing is handed back when either the holder or the servlet is null.
    if (holder != null && servlet != null){
      holder.release(servlet);
    }
  }
  
  public void enqueue(RequestContext browserRequest, HttpResponse response, String url)
  {
    CacheFetchTask handler = new CacheFetchTask(browserRequest, response, this, url);
    try {
        // If the executor is interrupted, the task does not run and only a stack trace is printed.
        executor.execute(handler);
    } catch (InterruptedException ex){
        ex.printStackTrace() ;
    }
  } 
  
  public void execute(javax.servlet.http.HttpServletRequest browserRequest, HttpResponse response, String url)
  {
     // Runs the task on the calling thread and returns when it finishes.
     new CacheFetchTask(browserRequest, response, this, url).run() ;
  } 
  
}
