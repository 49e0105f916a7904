/*
 * Contract for a Task that loads named entries and can be paused and resumed; PageLoader
 * implements it.
 */
package com.briravio.cache;

import com.briravio.portal.Task;

import java.util.List;

public interface Loadable extends Task {
  void load(List names);

  void pause();

  void resume();
}
