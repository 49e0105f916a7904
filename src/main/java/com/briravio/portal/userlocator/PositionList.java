/*
 * Read-only indexed sequence of positions with direct access to the first one.
 */
package com.briravio.portal.userlocator;

public interface PositionList
{
	IPosition first();
	int size();
	IPosition get(int i);
}
