/*
 * Observable slot for the current Position, which PageLoader's run loop updates from the position
 * provider.
 */
package com.briravio.cache.state;

public interface PositionHolder extends Stateful {
  public Position getPosition();

  public void setPosition(Position position);
}
