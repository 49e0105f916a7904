/*
 * Serializable key provider holding one name string, compared by value.
 */
package com.briravio.portal.core.broker;

import java.io.Serializable;

public class NameKey implements KeyProvider, Serializable {

	private String key;

	public NameKey(){}

	public NameKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public boolean equals(Object object) {
		// Equal only to another NameKey whose key string is equal; null and other types are
		// unequal.
		return object != null && object instanceof NameKey ? this.key.equals(((NameKey) object).key) : false;
	}
}
