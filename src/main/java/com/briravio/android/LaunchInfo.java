/*
 * Holds a launch target's name, data directory and CRC value, builds the Intent that starts the
 * player class with them, and checks whether local data is present.
 */
package com.briravio.android;

import android.content.Intent;

import java.io.File;

public class LaunchInfo {
	public Intent buildIntent() {
		final Intent appIntent = new Intent(this.launcher,
				this.launcher.getPlayerClass());

		// / Parametres utiles pour l'application
		appIntent.putExtra("appName", this.appName);
		appIntent.putExtra("appData", this.appDataDir);
		// The remote data path is the base URL joined directly to the app name with no separator;
		// String.valueOf turns a null base URL into "null".
		appIntent.putExtra("appRemoteData", String.valueOf(this.launcher
				.getBaseUrl())
				+ this.launcher.launchInfo.appName);
		appIntent.putExtra("version", this.launcher.version);
		appIntent.putExtra("remoteCRCName",
				this.launcher.getCrcFileName());
		appIntent.putExtra("backgroundDownload",
				this.launcher.backgroundDownload);
		appIntent.putExtra("completionVersion",
				this.launcher.completionVersion);

		// Forward the targetIFOI extra of the launching Intent only once
		final Intent objetIntent = this.launcher.getIntent();
		if (objetIntent.hasExtra("targetIFOI")) {
			appIntent.putExtra("targetIFOI", objetIntent.getExtras()
					.getString("targetIFOI"));
			// Removing the extra from the launching Intent makes forwarding one-shot: a later
			// buildIntent call no longer passes the target on.
			objetIntent.removeExtra("targetIFOI");
		}

		return appIntent;
	}

	boolean isPresent() {
		boolean present = true;
		final String crcFilePath = this.launcher.getCrcFileName();
		if (!new File(this.appDataDir, crcFilePath).exists()) {
			// Data counts as present if the exact CRC file exists, or if any file matches
			// CrcFileFilter; a null listing counts as absent.
			final String[] crcFiles = new File(this.appDataDir).list(new CrcFileFilter(this));
			if (crcFiles == null || crcFiles.length == 0) {
				present = false;
			}
		}
		return present;
	}

	LaunchInfo(final APlayerLauncher aPlayerLauncher, final String name,
			final String dataPath) {
		this.launcher = aPlayerLauncher;
		this.appName = name;
		this.appDataDir = dataPath;
		this.crcValue = aPlayerLauncher.getCrcValue(name);
	}

	public final String appDataDir;
	public final String appName;
	String crcValue;
	final APlayerLauncher launcher;
}
