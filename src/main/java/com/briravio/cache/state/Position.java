/*
 * Immutable point made of centre X, centre Y and altitude floats, compared field by field.
 */
package com.briravio.cache.state;

public class Position {
  private final float centerX;
  private final float centerY;
  private final float altitude;

  public Position(float centerX, float centerY, float altitude) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.altitude = altitude;
  }

  public float getCenterX() {
    return centerX;
  }

  public float getCenterY() {
    return centerY;
  }

  public float getAltitude() {
    return altitude;
  }

  /**
   * Uses float ==, so NaN never equals itself and 0.0f equals -0.0f. Any non-Position, including
   * null, gives false.
   */
  @Override
  public boolean equals(Object object) {
    if (object instanceof Position) {
      return (((Position) object).centerX == this.centerX
          && ((Position) object).centerY == this.centerY && ((Position) object).altitude == this.altitude);
    } else {
      return false;
    }
  }
}
