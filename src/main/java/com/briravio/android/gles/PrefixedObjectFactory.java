/*
 * Creates LoadTasks whose resource name is the configured prefix followed by the requested url.
 * All of them run on a four-thread pool owned by this factory instance.
 */
package com.briravio.android.gles;

import com.briravio.server.Executor;
import com.briravio.server.ThreadPool;
import com.briravio.server.handler.HttpServer;

public class PrefixedObjectFactory extends ObjectFactory {
  private HttpServer loader;
  private String prefix;
  private Executor executor = new ThreadPool(4);
  
  public PrefixedObjectFactory(HttpServer loader, String prefix) {
    super();
    this.loader = loader;
    this.prefix = prefix;
  }
  
  public Job createTask(String url, MessageListener listener) {
    return new LoadTask(loader, executor, prefix + url, listener);
  }
}
