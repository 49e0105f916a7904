/*
 * Global job factory: each constructed subclass replaces the static instance, so getInstance
 * returns the latest one, or null before any exists.
 */
package com.briravio.android.gles;

public abstract class ObjectFactory {
  private static ObjectFactory instance = null;
  
  protected ObjectFactory() {
    instance = this;
  }
  
  public static ObjectFactory getInstance() {
    return instance;
  }
  
  public abstract Job createTask(String url, MessageListener listener);
}
