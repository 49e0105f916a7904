package com.briravio.portal.userlocator.gps;

import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.UserPositions;

/**
 * Source of the positions of the device's user, read from a GPS receiver.
 */
public interface GpsSource extends UserPositions, GpsReceiver
{
	/**
	 * The n-th latest fix, 1 being the latest; null when fewer fixes were received.
	 */
	GpsLocator getFix(int n);

	/**
	 * At most maxSize of the latest fixes, newest first; null when no fix was received.
	 */
	PositionList getLastPositions(int maxSize);

	/**
	 * True when the source has a fix that lies within the extent its transformer covers.
	 */
	boolean isInExtent();

	/**
	 * True once initialized and until shut down.
	 */
	boolean isReady();

	/**
	 * Sets the projection, the position to give before any fix (the pending fix, else the
	 * initial center when not NaN), how many polls go between two logged positions, and how
	 * long the source may stay quiet before it asks for updates again.
	 */
	void initialize(IGPSPositionGeoTransformer transformer, float initialX, float initialY, int logEveryPolls, GpsLocator pendingFix, int refreshMs);

	/**
	 * Stops receiving positions.
	 */
	void shutdown();
}
