/*
 * Builds a servlet context from server options. It checks that the data directory exists and
 * gathers init parameters. It then runs the context-initialized callback of each given listener
 * and of each component of the log configuration. Last, it creates the WebApplication that maps
 * URLs to servlets. Attributes live in one map shared by all callers, and real and data paths are
 * formed by putting the context path or data directory in front of absolute names.
 */
package com.briravio.server;

import com.briravio.server.model.ResourceLink;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletException;

public class ServletContextImpl implements ServletContext
{
  private Map attributes;
  private Map initParams;
  /**
   * Taken from options.description; getRealPath puts it in front of names.
   */
  private String contextPath;
  /**
   * Taken from options.basePath; WebApplication uses its length to strip the leading '/name' from
   * URLs.
   */
  private String displayName;
  private String dataHome;
  
  private WebApplication mapper;

  public ServletContextImpl(Options options, javax.servlet.ServletContextListener[] components, Executor workerPool)
    throws ServerException
  {
    attributes = new HashMap();
    initParams = new HashMap();

    contextPath = options.description;
    displayName = options.basePath;
    
    File dh = new File(options.version);
    if (!dh.exists()){
      // Construction fails with ServerException when the data directory is missing.
      throw new ServerException("Application Data directory " + options.version + "doesn't exist");
    }
    dataHome = dh.getAbsolutePath();

    for (int i=0; i < options.logConfig.getSlideCount(); i++){
      ResourceLink slide = options.logConfig.getSlide(i);
      initParams.put(slide.title, slide.url);
    }

    // Set after the slide entries, so these replace slides with the same titles; extras are added
    // last and can replace both.
    initParams.put("applicationName", options.name);
    initParams.put("dataHome", dataHome);

    if (options.extras != null){
      initParams.putAll(options.extras);
    }

    // Comma-separated servlet titles passed to WebApplication, which registers those servlets as
    // not reusable.
    String noClean = (String)initParams.get("noclean");

    ServletContextEvent contextInitializer 
    = new ServletContextEvent(this);

    // Listeners run in order, the given ones before the log configuration's components; mapper is
    // still null while they run.
    if (components != null && components.length != 0){
      for (int i=0; i < components.length; i++){
        components[i].contextInitialized(contextInitializer);
        Thread.yield();
      }
    }

    for (int i=0; i < options.logConfig.getComponentCount(); i++){
      options.logConfig.getComponent(i).contextInitialized(contextInitializer);
      Thread.yield();
    }

    mapper = new WebApplication(this, options.logConfig, noClean, workerPool);
  }

  @Override
  public Object getAttribute(String name)
  {
    return attributes.get(name);
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override
  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  public WebApplication getMapper() {
    return mapper;
  }

  @Override
  public String getInitParameter(String name) {
    return (String)initParams.get(name);
  }

  @Override
  public String getRealPath(String name)
  {
    // Only names starting with '/' resolve: '/img/a.png' gives the context path plus '/img/a.png',
    // and anything else gives null.
    return (name.startsWith("/")) ? contextPath + name : null;
  }

  @Override
  public Enumeration getInitParameterNames()
  {
    return Collections.enumeration(initParams.keySet());
  }

  public String resolveDataPath(String path)
  {
    // Same rule with the data directory; WebApplication calls this with '/' and drops the trailing
    // slash.
    return (path.startsWith("/")) ? dataHome + path : null;
  }

  public void recordUrl(String url){
    // Does nothing unless a URL_HISTORY attribute is set; locking the Parameters object lets
    // concurrent requests call valueOf one at a time.
    Object obj = getAttribute("URL_HISTORY");
    if (obj != null){
      Parameters history = (Parameters)obj;
      synchronized (history){
        history.valueOf(url);
      }
    }
  }

  @Override
  public String getContextPath() {
    return null;
  }

  @Override
  public ServletContext getContext(String uripath) {
    return null;
  }

  @Override
  public int getMajorVersion() {
    return 2;
  }

  @Override
  public int getMinorVersion() {
    return 5;
  }

  @Override
  public String getMimeType(String file) {
    return null;
  }

  @Override
  public Set getResourcePaths(String path) {
    return null;
  }

  @Override
  public URL getResource(String path) throws MalformedURLException {
    return null;
  }

  @Override
  public InputStream getResourceAsStream(String path) {
    return null;
  }

  @Override
  public RequestDispatcher getRequestDispatcher(String path) {
    return null;
  }

  @Override
  public RequestDispatcher getNamedDispatcher(String name) {
    return null;
  }

  @Override
  public Servlet getServlet(String name) throws ServletException {
    return null;
  }

  @Override
  public Enumeration getServlets() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  @Override
  public Enumeration getServletNames() {
    return Collections.enumeration(Collections.EMPTY_LIST);
  }

  @Override
  public void log(String msg) {
  }

  @Override
  public void log(Exception exception, String msg) {
  }

  @Override
  public void log(String message, Throwable throwable) {
  }

  @Override
  public String getServerInfo() {
    return null;
  }

  @Override
  public Enumeration getAttributeNames() {
    return Collections.enumeration(attributes.keySet());
  }

  @Override
  public void removeAttribute(String name) {
    attributes.remove(name);
  }

  @Override
  public String getServletContextName() {
    return null;
  }
}
