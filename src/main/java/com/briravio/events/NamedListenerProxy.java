package com.briravio.events;

import java.util.EventListenerProxy;

/**
 * Carries a name with a listener; ListenerList unwraps it into a named registration.
 */
public class NamedListenerProxy extends EventListenerProxy implements Listener {

	private String name;
	
	public String getName() {
		
		return name;
	}
	
	@Override
	public void onValueChanged(Event event) {
		
		((Listener) getListener()).onValueChanged(event);
	}

	protected NamedListenerProxy() {
		
		super(null);
	}
}
