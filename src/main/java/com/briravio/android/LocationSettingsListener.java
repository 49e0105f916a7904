/*
 * Dialog button listener that launches the system location source settings screen for a result.
 */
package com.briravio.android;

import android.content.DialogInterface;
import android.content.Intent;

/** Opens the location settings when clicked. */
class LocationSettingsListener implements DialogInterface.OnClickListener {
	final APlayer player;

	LocationSettingsListener(APlayer aPlayer) {
		super();
		this.player = aPlayer;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// open the gps settings
		Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The result comes back to the player's onActivityResult under this request code.
		player.startActivityForResult(callGPSSettingIntent, 1238755);
	}
}
