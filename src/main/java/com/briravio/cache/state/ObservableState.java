/*
 * Base for the state classes: a ListenerList bound to this object holds the observers. Subclasses
 * call its fire method with an event name, old value and new value on each change.
 */
package com.briravio.cache.state;

import com.briravio.events.Listener;
import com.briravio.events.ListenerList;

public abstract class ObservableState implements Stateful {
  protected final ListenerList dispatcher = new ListenerList(this);

  @Override
  public void addObserver(Listener listener) {
    this.dispatcher.addListener(listener);
  }

  @Override
  public void removeObserver(Listener listener) {
    this.dispatcher.removeListener(listener);
  }
}
