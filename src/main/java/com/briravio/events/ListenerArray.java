package com.briravio.events;

import java.lang.reflect.Array;
import java.util.EventListener;

/**
 * Copy-on-write array of listeners of one type. add and remove build a new array, so the array
 * returned by getListeners is never changed afterwards and may be walked without a lock.
 */
public class ListenerArray {

	private final Class listenerType;
	
	private EventListener[] listeners;

	public ListenerArray(Class listenerType) {

		this.listenerType = listenerType;
		// Array.newInstance makes the runtime component type listenerType, so the array from
		// getListeners can be cast to that type's array.
		this.listeners = (EventListener[]) Array.newInstance(listenerType, 0);
	}
	
	/**
	 * Duplicates are allowed, and each add makes one more entry. A listener that is not a
	 * listenerType fails with ArrayStoreException when stored.
	 */
	public synchronized void add(EventListener listener) {
		
		EventListener[] added = (EventListener[]) Array.newInstance(listenerType, listeners.length + 1);
		
		System.arraycopy(listeners, 0, added, 0, listeners.length);
		
		added[listeners.length] = listener;
		
		listeners = added;
	}
	
	/**
	 * Removes the last registration of the listener; does nothing when it is not registered.
	 */
	public synchronized void remove(EventListener listener) {
		
		for (int i = listeners.length - 1; i >= 0; i--) {
			
			if (listeners[i].equals(listener)) {
				
				EventListener[] removed = (EventListener[]) Array.newInstance(listenerType, listeners.length - 1);
				
				System.arraycopy(listeners, 0, removed, 0, i);
				
				// Example: with length 4 and i = 1, entries 2 and 3 move into slots 1 and 2.
				System.arraycopy(listeners, i + 1, removed, i, listeners.length - i - 1);
				
				listeners = removed;
				
				return;
			}
		}
	}
	
	public synchronized EventListener[] getListeners() {
		
		return listeners;
	}
}
