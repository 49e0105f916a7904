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
	final PermissionCheckingClient h;
	
	/**
	 * GPS source to start.
	 */
	private final GpsSource gpsSource;

	/**
	 * Constructs this task.
	 * 
	 * @param h request handler.
	 * @param source GPS source.
	 */
	GpsLocationStarter(PermissionCheckingClient h, GpsSource source){
		this.h = h;
		this.gpsSource = source;
	}
	
	@Override
	public void run(){
		// This runs on the UI thread; if the location service is unavailable, the GPS source stays
		// stopped.
		LocationManager mgr = ((LocationManager) h.sdk.getSystemService(Context.LOCATION_SERVICE));
		if(mgr != null){
	        // The cast holds because the caller only posts AndroidGpsSource sources.
	        AndroidGpsSource gpsPosition = (AndroidGpsSource) gpsSource;
			gpsPosition.start(mgr);
		}
	}
}
