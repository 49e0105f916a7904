package com.briravio.android;

import android.content.Context;
import android.location.LocationManager;

import com.briravio.portal.userlocator.gps.AndroidGpsSource;
import com.briravio.portal.userlocator.gps.GpsSource;

/**
 *
 * This task starts GPS Listeners on UI Thread
 *
 */
class GpsLocationStarter implements Runnable{

	/**
	 * This handler.
	 */
	final PermissionCheckingClient client;
	
	/**
	 * GPS source to start.
	 */
	private final GpsSource gpsSource;

	/**
	 * Constructs this task.
	 * 
	 * @param client request handler.
	 * @param source GPS source.
	 */
	GpsLocationStarter(PermissionCheckingClient client, GpsSource source){
		this.client = client;
		this.gpsSource = source;
	}
	
	@Override
	public void run(){
		// This runs on the UI thread; if the location service is unavailable, the GPS source stays
		// stopped.
		LocationManager mgr = ((LocationManager) client.sdk.getSystemService(Context.LOCATION_SERVICE));
		if(mgr != null){
	        // The cast holds because the caller only posts AndroidGpsSource sources.
	        AndroidGpsSource androidSource = (AndroidGpsSource) gpsSource;
			androidSource.start(mgr);
		}
	}
}
