/*
 * Element with writable string attributes and a 3D position read as x, y and z.
 */
package com.briravio.android.gles;

public interface SvgElement {
  void setAttribute(String name, String value);
  float getX();
  float getY();
  float getZ();
}
