/*
 * Supplies the ThreadProvider that a pool uses to create worker threads; the default makes plain
 * new threads.
 */
package com.briravio.server;

public class ThreadHolder {

    protected ThreadProvider threadProvider;

    public ThreadHolder() {
        this.threadProvider = new DefaultThreadProvider();
    }

    public synchronized ThreadProvider getThreadProvider() {
        return threadProvider;
    }
}
