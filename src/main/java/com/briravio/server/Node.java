/*
 * Link cell of LinkedQueue, holding one value and the next node.
 */
package com.briravio.server;

public class Node {

	public Node next;
	public Object value;

	public Node() {
	}

	public Node(final Object value) {
		this.value = value;
	}
}
