/*
 * Marker interface with no methods, returned by ObjectFactory.createTask.
 */
package com.briravio.android.gles;

public interface Job {
}
