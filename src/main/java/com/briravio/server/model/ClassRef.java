package com.briravio.server.model;

/**
 * Reference to an instantiatable class.
 */
public final class ClassRef {
    /**
     * Class name.
     */
    public String className;
}
