/*
 * Remembers the most recently constructed handler in a static field; getInstance returns it, or
 * null before any handler exists.
 */
package com.briravio.portal.core;

public abstract class AbstractHandler implements CommandSink {
 
    protected static AbstractHandler instance = null;
    /** creates an AbstractHandler */
    protected AbstractHandler() {
        instance = this;
    }
    
    public static AbstractHandler getInstance()
    {
        return instance;
    }
    
}
