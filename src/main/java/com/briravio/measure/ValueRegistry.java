/*
 * Maps string keys to ValueEntry objects; getValue returns the entry's float, or -1 for an absent
 * key.
 */
package com.briravio.measure;

import java.util.HashMap;

public class ValueRegistry {
	private HashMap values = new HashMap();
	
	public ValueEntry getEntry(String key) {
		return (ValueEntry) values.get(key);
	}
	
	public void put(String key, String unit, float value) {
		values.put(key, new ValueEntry(this, unit, value));
	}
	
	public float getValue(String key) {
		ValueEntry entry = getEntry(key);
		return entry==null?-1:entry.value;
	}

}
