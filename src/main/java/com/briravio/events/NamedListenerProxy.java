/*
 * Wraps a Listener with a name so ListenerList files it under that name; onEvent forwards to the
 * wrapped listener.
 */
package com.briravio.events;

import java.util.EventListenerProxy;

public class NamedListenerProxy extends EventListenerProxy implements Listener {

	private String name;
	
	public String getName() {
		
		return name;
	}
	
	@Override
	public void onEvent(Event event) {
		
		((Listener) getListener()).onEvent(event);
	}

	protected NamedListenerProxy() {
		
		super(null);
	}
}
