/*
 * Dispatches Events to plain listeners and to listeners grouped by event name. Each name maps to
 * its own ListenerList with the same source. An event whose old and new values are both non-null
 * and equal is dropped. Otherwise plain listeners run first, then the sub-list for the event's
 * name. Adding and removing are synchronized, but firing is not.
 */
package com.briravio.events;

import java.io.Serializable;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

public class ListenerList implements Serializable {

	private int mode = 2;
	
	/**
	 * Transient, so plain listeners are not serialized; after deserialization it is null and fire
	 * skips that step.
	 */
	private transient ListenerArray listeners;

	private Object source;

	/**
	 * Maps an event name to the ListenerList holding that name's listeners.
	 */
	private Map namedListeners;
	
	public ListenerList(Object source) {

		// Every Event built by fire uses this source, so it may not be null.
		if (source == null) {

			throw new NullPointerException();
		}

		this.source = source;
	}
	
	public void fire(Event event) {
		
		Object oldValue = event.getOldValue();
		
		Object newValue = event.getValue();

		String name = event.getName();
		
		// If either value is null, the event is always dispatched; "a" to "a" is dropped, while
		// null to "a" goes through.
		if ((oldValue != null) && (newValue != null) && (oldValue.equals(newValue))) {
			
			return;
		}

		EventListener[] listenerList;
		
		if (listeners != null) {

			listenerList = listeners.getListeners();

			for (int i = 0; i < listenerList.length; i++) {

				// The cast holds because addListener is typed to Listener.
				Listener listener = (Listener) listenerList[i];

				listener.onEvent(event);
			}
		}

		if ((namedListeners != null) && (name != null)) {
			
			ListenerList namedListenerList = (ListenerList) namedListeners.get(name);
			
			if (namedListenerList != null) {
			
				// The sub-list repeats the equality check and calls its own listeners.
				namedListenerList.fire(event);
			}
		}		
	}
	
	public synchronized void addListener(Listener listener) {

		if (listener != null) {
			
			// A proxy is filed under its name, and the wrapped listener is stored instead of the
			// proxy.
			if (listener instanceof NamedListenerProxy) {
				
				NamedListenerProxy namedProxy = (NamedListenerProxy) listener;
				
				addNamedListener(namedProxy.getName(), (Listener) namedProxy.getListener());
				
			} else {
			
				if (listeners == null) {
	
					listeners = new ListenerArray(Listener.class);
				}
	
				listeners.add(listener);
			}
		}
	}

	public synchronized void addNamedListener(String name, Listener listener) {
		
		if ((listener != null) && (name != null)) {

			if (namedListeners == null) {

				namedListeners = new HashMap();
			}
						
			ListenerList namedListenerList = (ListenerList) namedListeners.get(name);
			
			if (namedListenerList == null) {
				
				// The sub-list shares this list's source, so events built there carry the same
				// source.
				namedListenerList = new ListenerList(source);
				
				namedListeners.put(name, namedListenerList);
			}
			
			namedListenerList.addListener(listener);			
		}
		
	}
	
	public void fireIntChange(String name, int oldValue, int newValue) {
		
		// Primitives are compared first, so equal values never box or allocate an Event.
		if (oldValue != newValue) {
		
			fire(name, new Integer(oldValue), new Integer(newValue));
		}
	}
	
	public void fire(String name, Object oldValue, Object newValue) {

		// Same check as in fire(Event), done here so no Event object is created when the values
		// are equal.
		if ((oldValue != null) && (newValue != null) && (oldValue.equals(newValue))) {
			
			return;
		}
		
		Event changeEvent = new Event(source, name, oldValue, newValue);
		
		fire(changeEvent);
	}

	public void firePropertyChange(String name, boolean oldValue, boolean newValue) {

		if (oldValue != newValue) {
		
			fire(name, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
		}
	}
	
	public synchronized void removeListener(Listener listener) {

		if (listener != null) {
			
			// Mirrors addListener: a proxy is unwrapped and removed by its name.
			if (listener instanceof NamedListenerProxy) {
				
				NamedListenerProxy namedProxy = (NamedListenerProxy) listener;
				
				removeNamedListener(namedProxy.getName(), (Listener) namedProxy.getListener());
			} else {
			
				if (listeners != null) {
	
					listeners.remove(listener);
				}
			}
		}
	}

	public synchronized void removeNamedListener(String name, Listener listener) {

	    // Unknown names are ignored, and a sub-list stays in the map even after its last listener
	    // is removed.
	    if ((listener != null) && (name != null) && (namedListeners != null)) {

	    	ListenerList namedListenerList = (ListenerList) namedListeners.get(name);
	    	
	    	if (namedListenerList != null) {
	    	
	    		namedListenerList.removeListener(listener);
	    	}
	    }
	}
}
