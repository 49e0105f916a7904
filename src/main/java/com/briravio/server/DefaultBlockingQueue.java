package com.briravio.server;

/**
 * Unbounded FIFO shared between threads: offer always accepts, take and poll wait for an item.
 */
public class DefaultBlockingQueue extends LinkedQueue implements BlockingQueue {

    public DefaultBlockingQueue() {
    }

    @Override
    public synchronized Object take() throws InterruptedException {
        // This is a loop, not an if: wait can return spuriously, or after another taker has
        // emptied the queue.
        while (head == null) {
            wait();
        }
        return dequeue().value;
    }

    /**
     * Returns null when no item arrives within the timeout; zero does not wait.
     */
    @Override
    public synchronized Object poll(final long timeout) throws InterruptedException {
        // The deadline is fixed once, so each wakeup waits only the time left. For example, with a
        // timeout of 500 and a wakeup after 200, the next wait is 300.
        final long end = System.currentTimeMillis() + timeout;
        long left = timeout;

        while (head == null) {
            if (left <= 0) {
                return null;
            }
            wait(left);
            left = end - System.currentTimeMillis();
        }
        return dequeue().value;
    }

    @Override
    public synchronized boolean offer(final Object item, final long timeout) throws InterruptedException {
        enqueue(new Node(item));
        // A single notify is enough because each offer adds exactly one item, which is all one
        // waiting taker needs.
        notify();
        return true;
    }
}
