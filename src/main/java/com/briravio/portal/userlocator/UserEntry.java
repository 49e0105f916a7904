/*
 * A directory entry giving access to the user's positions.
 */
package com.briravio.portal.userlocator;

public interface UserEntry 
{
	UserPositions getPositions();
}
