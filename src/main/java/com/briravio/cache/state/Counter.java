/*
 * Observable integer count that can be read and raised by one.
 */
package com.briravio.cache.state;

public interface Counter extends Stateful {
  public int getCount();

  public void increment();
}
