/*
 * Fixed holder for one condition, position and time state, each set once at construction and
 * returned as is. PageLoader builds it with VerifiedConditions, PositionState and a TimeStateImpl
 * set to the current time.
 */
package com.briravio.cache.state;

public class StateBundleImpl implements StateBundle {
  private final ConditionsState conditions;

  private final PositionHolder position;

  private final TimeState time;

  public StateBundleImpl(ConditionsState conditions, PositionHolder position,
      TimeState time) {
    this.conditions = conditions;
    this.position = position;
    this.time = time;
  }

  @Override
  public ConditionsState getConditions() {
    return conditions;
  }

  @Override
  public PositionHolder getPosition() {
    return position;
  }

  @Override
  public TimeState getTime() {
    return time;
  }
}
