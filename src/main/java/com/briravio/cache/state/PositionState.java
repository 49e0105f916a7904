/*
 * Holds the current Position, initially null, and fires a "position" event with old and new values
 * on every set, even when they are equal.
 */
package com.briravio.cache.state;

public class PositionState extends ObservableState implements PositionHolder {
  private Position position;

  @Override
  public Position getPosition() {
    return position;
  }

  @Override
  public void setPosition(Position position) {
    Position old = this.position;
    this.position = position;
    this.dispatcher.fire("position", old, this.position);
  }
}
