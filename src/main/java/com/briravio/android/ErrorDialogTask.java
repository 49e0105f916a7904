/*
 * Builds and shows an alert whose icon, title, message and single button text come from the
 * launcher's resources; the button's ExitClickListener ends the launcher and its process.
 */
package com.briravio.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ErrorDialogTask implements Runnable {
	ErrorDialogTask(final APlayerLauncher aPlayerLauncher) {
		this.launcher = aPlayerLauncher;
	}

	@Override
	public void run() {
		final AlertDialog dialog = new AlertDialog.Builder(this.launcher).create();
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(this.launcher.getResources().getString(
				this.launcher.getNoDataNoConnexionTitleId()));
		dialog.setMessage(this.launcher.getResources().getString(
				this.launcher.getNoDataNoConnexionMessageId()));

		// Only the positive button is set, so it is the one button the dialog offers.
		final ExitClickListener exitClickListener = new ExitClickListener(this);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.launcher.getResources()
				.getString(this.launcher.getNoDataNoConnexionOkId()), exitClickListener);
		dialog.show();
	}

	final APlayerLauncher launcher;
}
