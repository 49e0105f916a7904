/*
 * Immutable key and float value, remembering the ValueRegistry that created it.
 */
package com.briravio.measure;

public class ValueEntry {
	final ValueRegistry owner;
	public final String key;
	public final float value;
	
	public ValueEntry(ValueRegistry owner, String key, float value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
	}

}
