package com.briravio.android;

import android.Manifest.permission;

import com.briravio.portal.core.NativeCommandHandler;
import com.briravio.portal.userlocator.gps.AndroidGpsSource;
import com.briravio.portal.userlocator.gps.GpsSource;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *
 * Command handler that requests the camera and location permissions when they are needed.
 *
 */
public class PermissionCheckingClient extends NativeCommandHandler
{
	/**
	 * Player SDK
	 */
	final APlayerSDK26 sdk;
	
	/**
	 * Time of the last camera permission request
	 */
	private long lastCameraRequest = 0;
	
	/**
	 * Time of the last location permission request
	 */
	private long lastLocationRequest = 0;
	
	/**
	 * Constructor
	 * 
	 * @param sdk Player SDK
	 * @param b socket bridge
	 */
	public PermissionCheckingClient(APlayerSDK26 sdk, SocketBridge b)
	{
		super(b);
		this.sdk = sdk;
	}

	/**
	 * Check for Camera permission and request if needed.
	 * 
	 * @return true if the permission is already granted.
	 */
	private boolean checkCameraPermission()
	{
		boolean hasPerm = sdk.hasCameraPermission();
		if (!hasPerm)
		{
			// A refused camera permission is asked again at most once every 60000 ms, so repeated
			// requests do not spam the user.
			boolean canRequest = lastCameraRequest == 0 || System.currentTimeMillis() - lastCameraRequest >= 60000;
			if (canRequest)
			{
				EasyPermissions.requestPermissions(sdk, sdk.getString(sdk.getCameraRationaleId()), 1, new String[] { permission.CAMERA });
				lastCameraRequest = System.currentTimeMillis();
			}
		}
		return hasPerm;
	}

	/*
	 * (non-Javadoc)
	 * @see com.briravio.portal.core.NativeCommandHandler#handleRequest(java.lang.String)
	 */
	@Override
	public boolean handleRequest(String request)
	{
		// Requests are only forwarded once the camera permission is already granted; the first
		// request that triggers the prompt is refused.
		return checkCameraPermission() && super.handleRequest(request);
	}

	/*
	 * (non-Javadoc)
	 * @see com.briravio.portal.core.NativeCommandHandler#dispatchCommand(java.lang.String)
	 */
	@Override
	public boolean dispatchCommand(String command)
	{
		if (command.startsWith("READY") || command.startsWith("UMAP"))
		{
			boolean hasPerm = sdk.hasLocationPermission();
			if (!hasPerm)
			{
				// READY always re-asks for location; UMAP asks only when more than 60000 ms have
				// passed since the last request.
				boolean canRequest = command.startsWith("READY") || lastLocationRequest == 0 || System.currentTimeMillis() - lastLocationRequest > 60000;
				if (canRequest)
				{
					final int msg = sdk.getLocationRationaleId();
					// A rationale id of -1 disables the prompt, but the request time is still
					// recorded so UMAP waits out the delay.
					if(msg != -1){
						EasyPermissions.requestPermissions(sdk, sdk.getString(sdk.getLocationRationaleId()), 3, new String[] { permission.ACCESS_FINE_LOCATION });
					}
					lastLocationRequest = System.currentTimeMillis();
				}
			}
			else
			{
				// Gps Listener was started before permissions has been granted : restart it.
				if(APlayerSDK26.locationService != null && APlayerSDK26.locationService.getGpsPosition() != null){
					GpsSource gpsSource = APlayerSDK26.locationService.getGpsPosition();
					AndroidGpsSource gps = gpsSource instanceof AndroidGpsSource ? (AndroidGpsSource)gpsSource : null;
					// A null location manager means the GPS source never started, because
					// permission was missing when it was created.
					if(gps != null && gps.getLocationManager() == null){
						sdk.runOnUiThread(new GpsLocationStarter(this, gps));
					}
				}
			}
		}
		// The command is always forwarded, whether or not location permission is granted.
		return super.dispatchCommand(command);
	}
}
