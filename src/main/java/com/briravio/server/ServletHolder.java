package com.briravio.server;

import com.briravio.server.model.ModuleGroup;
import com.briravio.server.model.ProjectCatalog;

import javax.a.b;

/**
 * Keeps at most one idle servlet for reuse; more instances are created when several requests
 * overlap.
 */
public class ServletHolder
{
  private javax.a.a.a_2 cachedServlet = null;

  private boolean reusable = true;
  
  private final Class servletClass;
  
  private final b config;

  protected ServletHolder(){
     servletClass = null ;
     config = null ;
     reusable = false ;
  }

  public ServletHolder(ProjectCatalog catalog, ModuleGroup group, b config, boolean reusable)
  throws ServerException {
    servletClass = catalog.loadClass(group);
    this.config = config ;
    this.reusable = reusable;
  }
  
  private javax.a.a.a_2 createInstance() throws ServerException {
      javax.a.a.a_2 instance = null;
      try {
          instance = (javax.a.a.a_2)servletClass.newInstance();
          instance.a(config);
      } catch (Exception ex){
          throw new ServerException(ex);
      }
      return instance;
  }

  /**
   * Takes the cached instance under the lock so two threads never get the same one; creates one
   * when none is cached.
   */
  public javax.a.a.a_2 acquire() throws ServerException {
      javax.a.a.a_2 instance = null;
      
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
   * Keeps the servlet if the slot is empty, otherwise calls b on it outside the lock.
   */
  public void release(javax.a.a.a_2 sessionServlet) {
      
      synchronized (this){
          if (cachedServlet == null){
              cachedServlet = sessionServlet;
              return ;
          }
      }
      
      if (sessionServlet == null) return ;

      sessionServlet.b();
  }

  final boolean isReusable(){
  	return reusable ;
  }
}
