package com.briravio.portal.userlocator.gps;

import android.location.LocationManager;

/**
 * The GPS source a location tracker builds by default, set up from its string parameter.
 */
public class StandardGpsSource extends AndroidGpsSource
{
	/** No-fix delay when "delayToDecideNoFix" is missing or empty: two default refresh intervals. */
	private static final int DEFAULT_NO_FIX_DELAY = 60000;

	/**
	 * @param delayToDecideNoFix milliseconds without an update after which the source has no
	 *        fix; null or empty for the default
	 * @param manager manager to start on at once, or null to wait for start / setLocationManager
	 */
	public StandardGpsSource(IGPSPositionGeoTransformer transformer, String delayToDecideNoFix, LocationManager manager)
	{
		// A delay that is not a whole number throws NumberFormatException here, before the source
		// is built. Only null or empty falls back to the default.
		super(transformer, (delayToDecideNoFix != null && delayToDecideNoFix.length() > 0) ? Integer.valueOf(delayToDecideNoFix).intValue() : DEFAULT_NO_FIX_DELAY);
		// Without a manager nothing is started. Listening begins only with a later start or
		// setLocationManager.
		if (manager != null)
		{
			start(manager);
		}
	}
}
