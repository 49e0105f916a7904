/*
 * Synchronized FIFO of pending method calls. Producers enqueue a Method with its arguments, and a
 * consumer polls the oldest first, getting null when the queue is empty. Location and compass
 * updates are coalesced, so at most one call of each of those names waits, and the queue never
 * exceeds 129 entries.
 */
package com.briravio.android.gles;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class GlesCallQueue {
	protected GlesCallQueue() {
	}

	private LinkedList queue = new LinkedList();

	public synchronized MethodCall poll() {
		return ((queue.size() == 0) ? null : ((MethodCall) queue.remove(0)));
	}

	public synchronized void enqueue(Method method, Object... args) {
		enqueue(false, method, args);
	}

	public synchronized void enqueue(boolean atFront, Method method, Object... args) {
		int i;
		// remove the pending glThreadUpdateLocation entry, if any, before
		// adding this one
		if (method.getName().compareTo("glThreadUpdateLocation") == 0) {
			for (i = 0; i < queue.size(); i++) {
				if (((MethodCall) queue.get(i)).getMethodName()
						.compareTo("glThreadUpdateLocation") == 0) {
					// outdated glThreadUpdateLocation entry found, let's stop
					break;
				}
			}
			if (i == queue.size()) {
				i = -1; // not found
			}
			if (i != -1) {
				queue.remove(i);
			}
		}
		if (method.getName().compareTo("glThreadUpdateCompass") == 0) {
			for (i = 0; i < queue.size(); i++) {
				if (((MethodCall) queue.get(i)).getMethodName()
						.compareTo("glThreadUpdateCompass") == 0) {
					// outdated glThreadUpdateCompass entry found, let's stop
					break;
				}
			}
			if (i == queue.size()) {
				i = -1; // not found
			}
			if (i != -1) {
				queue.remove(i);
			}
		}
		// The limit is checked after any stale entry is removed. A queue holding 129 entries
		// silently drops the new call, while an update replacing an older one still fits.
		if (queue.size() > 128) {
			return;
		}
		MethodCall mc = new MethodCall();
		mc.method = method;
		mc.args = args;
		if (atFront) {
			queue.add(0, mc);
		} else {
			queue.add(mc);
		}
	}
}
