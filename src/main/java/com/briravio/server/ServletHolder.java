/*
 * Holds at most one idle instance of a servlet class loaded from the catalog. acquire takes the
 * idle instance, or else builds and initializes a new one. release puts an instance back if the
 * slot is empty and destroys it otherwise. The slot is emptied under the lock, so concurrent
 * callers each get their own instance.
 */
package com.briravio.server;

import com.briravio.server.model.ModuleGroup;
import com.briravio.server.model.ProjectCatalog;

import javax.servlet.ServletConfig;

public class ServletHolder
{
  private javax.servlet.http.HttpServlet cachedServlet = null;

  /**
   * Read by callers through isReusable; the holder pools instances either way.
   */
  private boolean reusable = true;
  
  private final Class servletClass;
  
  private final ServletConfig config;

  /**
   * Sets no class or config, so createInstance would fail with ServerException; the holder is
   * marked not reusable.
   */
  protected ServletHolder(){
     servletClass = null ;
     config = null ;
     reusable = false ;
  }

  public ServletHolder(ProjectCatalog catalog, ModuleGroup group, ServletConfig config, boolean reusable)
  throws ServerException {
    servletClass = catalog.loadClass(group);
    this.config = config ;
    this.reusable = reusable;
  }
  
  private javax.servlet.http.HttpServlet createInstance() throws ServerException {
      javax.servlet.http.HttpServlet instance = null;
      try {
          // Any failure, in creating the instance or in init, is wrapped in ServerException.
          instance = (javax.servlet.http.HttpServlet)servletClass.newInstance();
          instance.init(config);
      } catch (Exception ex){
          throw new ServerException(ex);
      }
      return instance;
  }

  public javax.servlet.http.HttpServlet acquire() throws ServerException {
      javax.servlet.http.HttpServlet instance = null;
      
      synchronized (this) {
          instance = cachedServlet;
          cachedServlet = null;
      }

      if (instance == null){
          instance = createInstance();
      }

      return instance;
  }

  /**
   * Keeps the servlet if the slot is empty, otherwise calls destroy on it outside the lock.
   */
  public void release(javax.servlet.http.HttpServlet sessionServlet) {
      
      synchronized (this){
          if (cachedServlet == null){
              cachedServlet = sessionServlet;
              return ;
          }
      }
      
      // Reached only when the slot was full; a null servlet is then ignored.
      if (sessionServlet == null) return ;

      sessionServlet.destroy();
  }

  final boolean isReusable(){
  	return reusable ;
  }
}
