/*
 * Stores and reports one integer index through a setter and getter pair.
 */
package com.briravio.android;

public interface IndexHolder {

	public abstract void setIndex(int n);

	public abstract int getIndex();

}
