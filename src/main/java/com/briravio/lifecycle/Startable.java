/*
 * Declares a single start() method for objects that can be started.
 */
package com.briravio.lifecycle;

public interface Startable {
    public void start() ;
}
