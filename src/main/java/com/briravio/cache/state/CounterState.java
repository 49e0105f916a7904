/*
 * Counter starting at zero. Each increment fires a "counter" event with the old and new counts,
 * such as 0 and then 1.
 */
package com.briravio.cache.state;

public class CounterState extends ObservableState implements Counter {
  private int count = 0;

  @Override
  public int getCount() {
    return count;
  }

  @Override
  public void increment() {
    int old = count;
    this.count++;
    this.dispatcher.fire("counter", old, this.count);
  }
}
