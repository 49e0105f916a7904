/*
 * Single-method task submission contract; ThreadPool implements it, and submission can be
 * interrupted.
 */
package com.briravio.server;

public interface Executor {

    void execute(Runnable command) throws InterruptedException;
}
