package com.briravio.cache.state;

import com.briravio.event.Listener;
import com.briravio.event.ListenerList;

/**
 * Base for state objects that tell listeners of each change through one shared dispatcher.
 */
public abstract class ObservableState implements Stateful {
  protected final ListenerList dispatcher = new ListenerList(this);

  @Override
  public void addListener(Listener listener) {
    this.dispatcher.add(listener);
  }

  @Override
  public void removeListener(Listener listener) {
    this.dispatcher.remove(listener);
  }
}
