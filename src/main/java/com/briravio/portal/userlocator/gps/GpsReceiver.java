package com.briravio.portal.userlocator.gps;

/**
 * A receiver that knows whether it currently has a GPS fix.
 */
public interface GpsReceiver
{
	/**
	 * AndroidGpsSource lets a fix lapse once it is older than its no-fix delay.
	 */
	boolean hasFix();
}
