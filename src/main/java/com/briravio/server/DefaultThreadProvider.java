/*
 * Thread provider that wraps each task in a new Thread with default settings.
 */
package com.briravio.server;

public class DefaultThreadProvider implements ThreadProvider {

    protected DefaultThreadProvider() {
    }

    @Override
    public Thread newThread(final Runnable command) {
        return new Thread(command);
    }
}
