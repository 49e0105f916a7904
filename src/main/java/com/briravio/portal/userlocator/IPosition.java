package com.briravio.portal.userlocator;

/**
 * One located position of a user, in map coordinates.
 */
public interface IPosition
{
	/**
	 * GPS positions hold degrees here until a transformer projects them.
	 */
	float getCenterX();
	float getCenterY();
	float getZ();
}
