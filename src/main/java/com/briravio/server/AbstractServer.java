/*
 * Starts and runs one server. startServer calls initialize, builds an HttpServer from the options
 * and listeners, publishes it in the static currentServer, starts it and logs the boot time.
 * runServer blocks in serve and then puts back any saved console streams. Each error path logs,
 * prints the stack trace, waits 20 seconds and returns false. runServer and stopServer need
 * startServer to have set server first.
 */
package com.briravio.server;

import com.briravio.server.log.Logger;

import java.io.IOException;
import java.io.PrintStream;

public abstract class AbstractServer
{
  protected static Server currentServer = null;
  protected Server server = null;
  protected PrintStream savedOut = null;
  protected PrintStream savedErr  = null;
  /**
   * Five-thread pool that createServer hands to every HttpServer it builds.
   */
  protected Executor threadPool = new ThreadPool(5);
  
  /**
   * Every caller returns this result, which is always false, so a failure is reported only after
   * the 20-second pause.
   */
  protected static boolean pauseAfterError(Exception e) {
      if (e != null){
          e.printStackTrace(System.err) ;
      }
      
      try {
          Thread.sleep(20000);
      } catch (InterruptedException ex){
          ex.printStackTrace(System.err) ;
      }
      return false ;
  }  
  
  /**
   * Subclasses may override this to build another kind of server; options must be a ServerConfig
   * for the cast.
   */
  protected Server createServer(Options config, javax.servlet.ServletContextListener[] modules) throws ServerException {
      return new HttpServer((ServerConfig )config, modules, threadPool);
  }  

  public boolean runServer()
  {
      try {
          try {
              server.serve();
          } catch (IOException ex){
              if (Logger.getInstance().isEnabled()){
                  Logger.getInstance().logAtLevel("Error during an accept method", 5);
                  Logger.getInstance().logException(ex);
              }
              return AbstractServer.pauseAfterError(ex);
          }

          if (Logger.getInstance().isEnabled()){
              Logger.getInstance().logAtLevel("Server ends", 1);
          }
          // True only when serve returned without an IOException.
          return true ;
          
      } finally {
          if (savedOut != null){
              System.setOut(savedOut);
              savedOut = null;
          }
          
          if (savedErr != null){
              System.setOut(savedErr);
              savedErr = null;
          }
      }
  }
  
  protected abstract boolean initialize() ;
  
  public boolean startServer(Options options, javax.servlet.ServletContextListener[] modules)
  {
  	this.initialize();
      long bootTime = 0 ;
      Logger logger = Logger.getInstance() ;
      
      if ((logger != null && logger.isEnabled())){
          // bootTime is set only when logging is enabled, and the elapsed time is logged only then
          // too.
          bootTime = System.currentTimeMillis();
      }      
      
      try {
          server = this.createServer(options, modules);
          AbstractServer.currentServer = server ;
      } catch (ServerException ex){
          if (logger != null && logger.isEnabled()){
              logger.logAtLevel("Unable to initialize the server", 5);
              logger.logException(ex);
          }
          return AbstractServer.pauseAfterError(ex);
      } 
      
      Thread.yield();
      
      try {
          server.start();
      } catch (ServerException ex){
          if (Logger.getInstance().isEnabled()){
              Logger.getInstance().logAtLevel("Unable to initialize server socket", 5);
              Logger.getInstance().logException(ex);
          }
          return AbstractServer.pauseAfterError(ex);
      }
      
      if (Logger.getInstance().isEnabled()){
          Logger.getInstance().logAtLevel("Server initialisation : "
          + (System.currentTimeMillis() - bootTime) + " ms", 1);
      }
      
      Thread.yield();
      return true;
  }
  
  public void stopServer()
  {
  	// Does nothing before startServer has created a server.
  	if( server != null) {
  		server.startAsync();
  	}
  }
}
