package com.briravio.server;

import com.briravio.server.model.ResourceLink;

import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.a.c;
import javax.a.d;

public class ServletContextImpl implements c
{
  private Map attributes;
  private Map initParams;
  private String contextPath;
  private String displayName;
  private String dataHome;
  
  private WebApplication mapper;

  /**
   * Builds the init parameters, then lets each given component and each configured component set
   * up the context, then builds the servlet mapping.
   */
  public ServletContextImpl(Options options, javax.a.e[] components, Executor workerPool)
    throws ServerException
  {
    attributes = new HashMap();
    initParams = new HashMap();

    contextPath = options.description;
    displayName = options.basePath;
    
    File dh = new File(options.version);
    if (!dh.exists()){
      throw new ServerException("Application Data directory " + options.version + "doesn't exist");
    }
    dataHome = dh.getAbsolutePath();

    for (int i=0; i < options.logConfig.getSlideCount(); i++){
      ResourceLink slide = options.logConfig.getSlide(i);
      initParams.put(slide.title, slide.url);
    }

    // These two entries go in after the log slides, so they replace slides with the same title;
    // extras replace them in turn.
    initParams.put("applicationName", options.name);
    initParams.put("dataHome", dataHome);

    if (options.extras != null){
      initParams.putAll(options.extras);
    }

    // The noclean value lists servlet titles that are not to be reused.
    String noClean = (String)initParams.get("noclean");

    d contextInitializer 
    = new d(this);

    if (components != null && components.length != 0){
      for (int i=0; i < components.length; i++){
        components[i].a(contextInitializer);
        // Yields between component setups so other threads can run.
        Thread.yield();
      }
    }

    for (int i=0; i < options.logConfig.getComponentCount(); i++){
      options.logConfig.getComponent(i).a(contextInitializer);
      Thread.yield();
    }

    mapper = new WebApplication(this, options.logConfig, noClean, workerPool);
  }

  @Override
  public Object a(String name)
  {
    return attributes.get(name);
  }

  public String getDisplayName() {
    return displayName;
  }

  @Override
  public void a(String name, Object value) {
    attributes.put(name, value);
  }

  public WebApplication getMapper() {
    return mapper;
  }

  @Override
  public String b(String name) {
    return (String)initParams.get(name);
  }

  @Override
  public String c(String name)
  {
    // Only paths starting with "/" resolve; others give null.
    return (name.startsWith("/")) ? contextPath + name : null;
  }

  @Override
  public Enumeration c()
  {
    return Collections.enumeration(initParams.keySet());
  }

  public String resolveDataPath(String path)
  {
    return (path.startsWith("/")) ? dataHome + path : null;
  }

  /**
   * Does nothing when no URL history attribute is set; the history is locked while the URL is
   * added.
   */
  public void recordUrl(String url){
    Object obj = a("URL_HISTORY");
    if (obj != null){
      Parameters history = (Parameters)obj;
      synchronized (history){
        history.valueOf(url);
      }
    }
  }
  
  
}
