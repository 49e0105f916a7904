/*
 * Fallback for a task the pool cannot start; true ends the pool's submission loop, and false makes
 * it retry.
 */
package com.briravio.server;

public interface RejectionHandler {

	boolean tryRun(Runnable command);
}
