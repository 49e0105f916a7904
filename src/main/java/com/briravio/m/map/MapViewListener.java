/*
 * Empty listener type that MapViewFactory passes on to subclass factories.
 */
package com.briravio.m.map;

public interface MapViewListener {

    
}
