/*
 * Background job that submits itself to the given executor on construction. When run, it asks the
 * HTTP server to serve the named SVG resource through a MapTextForwarder wrapping the task.
 */
package com.briravio.android.gles;

import com.briravio.server.Executor;
import com.briravio.server.handler.HttpServer;

public class LoadTask implements Job, Runnable {
  private HttpServer loader;
  private String resourceName = null;
  MessageListener listener = null;
  
  public LoadTask(HttpServer loader, Executor executor, String resourceName, MessageListener listener) {
    this.loader = loader;
    this.resourceName = resourceName;
    this.listener = listener;
    try {
      executor.execute(this);
    } catch (InterruptedException e) {
    }
  }

  public void run() {
    loader.serveSvg(resourceName, new MapTextForwarder(this));
  }
}
