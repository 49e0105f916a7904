/*
 * A named sequence of strings with lookup by index and by name, a reset and a description.
 */
package com.briravio.server;

public interface Parameters {

    String valueAt(int i);

    String name();

    int size();

    String valueOf(String string);

    void reset();

    String describe();
}
