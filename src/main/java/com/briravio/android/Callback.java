package com.briravio.android;

/**
 * Callback appele en cas de changement de donnees.
 *
 */
public interface Callback{
	
	/**
	 * Models which need to be updated due to data changes must call this method.
	 */
	public abstract void notifyChanged();
}
