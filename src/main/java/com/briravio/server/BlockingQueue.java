/*
 * Queue contract used by ThreadPool: blocking take, timed poll and timed offer.
 */
package com.briravio.server;

public interface BlockingQueue {

	Object take() throws InterruptedException;

	Object poll(long timeout) throws InterruptedException;

	boolean offer(Object item, long timeout) throws InterruptedException;
}
