package com.briravio.portal.userlocator.gps;

import com.briravio.portal.userlocator.IPosition;

/**
 * A fix: gives the position where it locates the user.
 */
public interface GpsLocator
{
	/**
	 * GPSPosition gives itself; a pending fix may be any implementation.
	 */
	IPosition getPosition();
}
