/*
 * Creates the thread that will run a given task.
 */
package com.briravio.server;

public interface ThreadProvider {

	Thread newThread(Runnable command);
}
