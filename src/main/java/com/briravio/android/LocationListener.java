/*
 * Receives GPS longitude, latitude, altitude, accuracy and orientation updates, plus a
 * SubscriptionHandler.
 */
package com.briravio.android;

public interface LocationListener {

	public abstract void setSubscriptionCanceler(SubscriptionHandler handler);

	public abstract void updateLocation(float gpsLon, float gpsLat, float gpsAlt, float gpsAccuracy, float gpsOrientation, int accuracy);

}
