/*
 * Runs the update or first download for the launch target through a FileUpdater, reports each
 * outcome with toasts and a code 3 handler message for the progress text, then either launches the
 * application or ends the process. With pending files, any result except 52 still launches;
 * without them, only a 0 from the download launches. Every path finishes the launcher at the end.
 */
package com.briravio.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;

import com.briravio.download.FileUpdater;

import java.lang.reflect.InvocationTargetException;

final class LaunchFlow implements Runnable {
	LaunchFlow(final APlayerLauncher aPlayerLauncher,
			final FileUpdater fileUpdater) {
		this.launcher = aPlayerLauncher;
		this.checker = fileUpdater;
	}

	@Override
	public void run() {
		boolean started = false;
		boolean androidRestartNeeded = false;
		if (this.checker.hasPendingFiles()) {
			
			if (this.launcher.isUpdateEnabled()) {
				this.launcher.showToast(this.launcher.getCheckForUpdatesId());
				final String message = this.launcher.getResources().getString(
						this.launcher.getUpdateInProgressId());
				this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler,
						3, message));

				// 3 means up to date and 0 means updated; 52 asks for a process restart instead of
				// a launch, and any other code shows a cannot-update toast but still launches.
				final int retour = this.checker.execute();
				if (retour == 3) {
					this.launcher.showToast(this.launcher.getUpToDateId());
					started = true;
				} else {
					
					if (retour == 0) {
						this.launcher.showToast(this.launcher.getUpdatedId());
						started = true;
					} else {
						if (retour == 52) {
							androidRestartNeeded = true;
						} else {
							this.launcher.showToast(this.launcher.getCannotUpdateId());
							started = true;
						}
					}
				}
			} else {
				started = true;
			}
		} else {
			
			// The -1 stays when updates are disabled, so that case falls into the non-zero branch
			// below and never launches.
			int retour = -1;
			if (this.launcher.isUpdateEnabled()) {
				this.launcher.handler
				.sendMessage(Message.obtain(this.launcher.handler, 3,
						this.launcher.getResources().getString(this.launcher.getDownloadingId())));

				// Up to 5 attempts, 2 seconds apart
				int attempt = 0;
				// Tries up to five times, and from the second try on the trial toast gets the
				// attempt number and 5. Results 0, 1 and 2 stop the loop; any other result sleeps
				// 2 s, including after the fifth try, so five failures add 10 s.
				while (attempt < 5) {
					attempt++;
					if (attempt > 1) {
						this.launcher
								.showToast(this.launcher.getResources()
										.getString(this.launcher.getTrialId(), Integer.valueOf(attempt),
												Integer.valueOf(5)));
					}
	
					retour = this.checker.execute();
					if (retour != 0 && retour != 2 && retour != 1) {
						try { Thread.sleep(2000L); } catch (final InterruptedException e) {}
					} else {
						break;
					}
				}
			}
			// Results 1 and 2 stop retrying and call onUpdateFound, but because they are non-zero
			// they then take the no-data branch too.
			if (retour == 2 || retour == 1) {
				this.launcher.onUpdateFound();
			}

			if (retour != 0) {
				this.launcher.showToast(this.launcher.getResources()
						.getString(this.launcher.getNoDataForAppId(), this.launcher.launchInfo.crcValue));
				final ConnectivityManager connectivityManager = (ConnectivityManager) this.launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
				final int connection = this.launcher
						.getConnectionType(connectivityManager);
				if (connection == -1) {
					this.launcher.showToast(this.launcher.getNoCxToDownloadId());
					if (!this.launcher.skipWirelessSettings()) {
						this.launcher
								.startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			} else {
				this.launcher.onCheckSucceeded();
				started = true;
			}
		}
		if (started) {
			this.launcher.launchApplication();
		} else {
			// The restart path invokes killProcessMethod reflectively on the ActivityManager with
			// the package name; any reflection failure is only printed.
			if (androidRestartNeeded) {
				this.launcher.finish();
				try {
					this.launcher.killProcessMethod.invoke((ActivityManager) this.launcher.getSystemService(Context.ACTIVITY_SERVICE),
							this.launcher.appPackageName);
				} catch (final IllegalArgumentException e) {
					e.printStackTrace();
				} catch (final IllegalAccessException e) {
					e.printStackTrace();
				} catch (final InvocationTargetException e) {
					e.printStackTrace();
				}
			} else {
				this.launcher.showToast(this.launcher.getResources().getString(
						this.launcher.getCannotStartAppId(), this.launcher.launchInfo.crcValue));
				this.launcher.moveTaskToBack(true);
				Process.killProcess(Process.myPid());
			}
		}
		this.launcher.finish();
	}

	final APlayerLauncher launcher;

	private final FileUpdater checker;
}
