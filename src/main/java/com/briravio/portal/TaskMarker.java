/*
 * Empty tag type for objects that addTask accepts.
 */
package com.briravio.portal;

public interface TaskMarker {
}
