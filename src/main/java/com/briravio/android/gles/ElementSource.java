/*
 * Looks up an SVG element by its id.
 */
package com.briravio.android.gles;

public interface ElementSource {
  SvgElement getElementById(String id);
}
