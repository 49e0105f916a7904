/*
 * Shows an alert with a title, message and two buttons taken from the launcher's resources;
 * LauncherCheckTask posts it when the connection type is 0 and no retry has been requested.
 */
package com.briravio.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RetryDialogTask implements Runnable {
	RetryDialogTask(final APlayerLauncher aPlayerLauncher) {
		this.launcher = aPlayerLauncher;
	}

	@Override
	public void run() {
		final AlertDialog dialog = new AlertDialog.Builder(this.launcher).create();
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(this.launcher.getResources().getString(
				this.launcher.getRoamingConnexionTitleId()));
		dialog.setMessage(this.launcher.getResources().getString(
				this.launcher.getRoamingConnexionMessageId()));

		// One listener serves both buttons because RetryClickListener branches on which; only the
		// negative button exits.
		final RetryClickListener retryClickListener = new RetryClickListener(this);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.launcher.getResources()
				.getString(this.launcher.getRoamingConnexionOkId()), retryClickListener);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.launcher.getResources()
				.getString(this.launcher.getRoamingConnexionNotOkId()), retryClickListener);
		dialog.show();
	}

	final APlayerLauncher launcher;
}
