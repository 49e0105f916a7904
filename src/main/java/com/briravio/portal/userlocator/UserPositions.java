/*
 * Per-user position source: a list capped by maxSize, the user id, and a reset.
 */
package com.briravio.portal.userlocator;

public interface UserPositions
{
	PositionList getPositionList(int maxSize);
	String getUserId();
	void reset();
}
