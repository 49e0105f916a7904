/*
 * Handles the error dialog's button by finishing the launcher, sending its task to the back and
 * killing the current process.
 */
package com.briravio.android;

import android.content.DialogInterface;
import android.os.Process;

class ExitClickListener implements DialogInterface.OnClickListener {
	ExitClickListener(final ErrorDialogTask errorDialogTask) {
		this.task = errorDialogTask;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		this.task.launcher.finish();
		this.task.launcher.moveTaskToBack(true);
		Process.killProcess(Process.myPid()); // On ferme l'application
	}

	final ErrorDialogTask task;
}
