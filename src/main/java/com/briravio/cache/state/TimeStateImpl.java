/*
 * Stores a time as a long and fires a "time" event on each set, with the old and new values boxed
 * as Long.
 */
package com.briravio.cache.state;

public class TimeStateImpl extends ObservableState implements TimeState {
  private long time;

  /**
   * Leaves the time at zero.
   */
  public TimeStateImpl() {
  }

  public TimeStateImpl(long time) {
    this.time = time;
  }

  @Override
  public long getTime() {
    return time;
  }

  @Override
  public void setTime(long time) {
    long old = this.time;
    this.time = time;
    this.dispatcher.fire("time", new Long(old), new Long(this.time));
  }
}
