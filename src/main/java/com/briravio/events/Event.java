/*
 * Carries a named change with its old value, its new value and the object that raised it.
 */
package com.briravio.events;

import java.util.EventObject;

public class Event extends EventObject {

	private String name;
	
	private Object newValue;
	
	private Object oldValue;

	public Event(Object source, String name, Object oldValue, Object newValue) {
		
		super(source);
		
		this.name = name;
		this.newValue = newValue;
		this.oldValue = oldValue;
	}

	public String getName() {
		
		return name;
	}

	public Object getValue() {
		
		// Returns the new value; the old one comes from getOldValue.
		return newValue;
	}

	public Object getOldValue() {
		
		return oldValue;
	}
}
