/*
 * Observable time value held as a long, read and replaced as a whole.
 */
package com.briravio.cache.state;

public interface TimeState extends Stateful {
  public long getTime();

  public void setTime(long time);
}
