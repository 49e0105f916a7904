/*
 * Runs the launcher's start-up check: it ends other processes of the package, records the version
 * and package name, and prepares the target's storage. It then launches directly, takes a
 * no-connection or retry path, starts the update service once per process, or begins a download.
 * It may run again on a new thread after the retry dialog.
 */
package com.briravio.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

class LauncherCheckTask implements Runnable {
	LauncherCheckTask(final APlayerLauncher aPlayerLauncher) {
		this.launcher = aPlayerLauncher;
		this.retryRequested = false;
	}

	@Override
	public void run() {
		this.launcher.killPackageProcesses();

		// on recupere la version et le nom du package de APlayer
		final PackageManager packageM = this.launcher.getPackageManager();
		try {
			final PackageInfo pInfo = packageM.getPackageInfo(
					this.launcher.getPackageName(), 0);
			this.launcher.version = pInfo.versionName;
			char lastDigit = this.launcher.version
					.charAt(this.launcher.version.length() - 1);

			// Strips trailing non-digit characters, so "2.3.1-beta" becomes "2.3.1" and "beta"
			// becomes the empty string, where the loop stops.
			while (this.launcher.version
					.length() != 0 && !Character.isDigit(lastDigit)) {

				this.launcher.version = this.launcher.version
						.substring(0, this.launcher.version.length() - 1);

				if (this.launcher.version.length() != 0) {
					lastDigit = this.launcher.version
							.charAt(this.launcher.version.length() - 1);
				}
			}

			this.launcher.appPackageName = pInfo.packageName;
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Getting the launch info
		final LaunchInfo launchAppInfo = this.launcher.prepareStorageDir(this.launcher.getTargetApp());
		if (launchAppInfo == null) {
			// No launch info: show a message and close
			this.launcher.showToast(this.launcher.getNoDataId());

			// FinishTask runs one second later on the handler and only finishes the launcher.
			this.launcher.handler.postDelayed(new FinishTask(this), 1000);

		} else {
			this.launcher.launchInfo = launchAppInfo;

			// Updater (if activated)
			if (this.launcher.isUpdateEnabled() && !this.launcher.hasTargetIntent()) {
				// Network checks
				final ConnectivityManager connectivityManager = (ConnectivityManager) this.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
				final int connection = this.launcher
						.getConnectionType(connectivityManager);
				// Connection type -1 still launches if local CRC data exists; otherwise the
				// no-connection task is posted. Type 0 asks once through the retry dialog, whose
				// retry button sets retryRequested so the rerun continues past this point.
				if (connection == -1) {
					this.launcher.showToast(this.launcher.getNoCxForUpdatesId());
					if (this.launcher.launchInfo.isPresent()) {
						this.launcher.launchApplication();
						this.launcher.finish();
					} else {
						this.launcher.handler.post(this.launcher.noConnectionTask);
					}
				} else if (connection == 0 && !this.retryRequested) {
					this.launcher.handler.post(this.launcher.retryDialogTask);
				} else {
					if (this.launcher.useUpdateService()) {
						// The static flag keeps the update service from starting twice in the
						// process; the service is told whether local data is missing.
						if (!APlayerLauncher.updateServiceStarted) {
							this.launcher
									.startUpdateService(!this.launcher.launchInfo.isPresent());
							APlayerLauncher.updateServiceStarted = true;
						}
					} else {
						// Downloader
						this.launcher
								.startDownload(this.launcher.getCrcFileName());

					}
				}
			} else {
				this.launcher.launchApplication();

			}
		}
	}

	final APlayerLauncher launcher;

	boolean retryRequested;

}
