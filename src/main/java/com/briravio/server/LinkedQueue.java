/*
 * Unsynchronized singly linked FIFO of Node objects, kept through head and tail references.
 */
package com.briravio.server;

public class LinkedQueue {

    protected Node head;
    protected Node tail;

    protected LinkedQueue() {
    }

    protected Node dequeue() {
        final Node n = head;

        if (n != null) {
            head = n.next;
            // Emptying the queue clears tail too, so the next enqueue starts again from head.
            if (head == null) {
                tail = null;
            }
        }
        return n;
    }

    protected void enqueue(final Node newTail) {
        if (tail == null) {
            head = newTail;
            tail = newTail;
        } else {
            tail.next = newTail;
            tail = newTail;
        }
    }
}
