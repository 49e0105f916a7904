/*
 * Serves both retry dialog buttons: negative finishes the launcher, backgrounds it and kills the
 * process; any other button sets retryRequested and reruns the launcher's check task on a new
 * thread.
 */
package com.briravio.android;

import android.content.DialogInterface;
import android.os.Process;

class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(final RetryDialogTask retryDialogTask) {
		this.task = retryDialogTask;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			// Mettre l'application en arriere plan
			this.task.launcher.finish();
			this.task.launcher.moveTaskToBack(true);
			Process.killProcess(Process.myPid());

		} else {
			this.task.launcher.checkTask.retryRequested = true;
			new Thread(this.task.launcher.checkTask).start();
		}
	}

	final RetryDialogTask task;
}
