/*
 * Groups the condition, position and time state objects that PageLoader exposes through getState.
 */
package com.briravio.cache.state;

public interface StateBundle {
  public ConditionsState getConditions();

  public PositionHolder getPosition();

  public TimeState getTime();
}
