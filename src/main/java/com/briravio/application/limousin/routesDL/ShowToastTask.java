/*
 * Shows a download's result message as a long toast; DownloadTask posts it to the manager's
 * handler after the download ends.
 */
package com.briravio.application.limousin.routesDL;

import android.widget.Toast;

class ShowToastTask implements Runnable {
	final DownloadTask task;
	private final String message;

	ShowToastTask(DownloadTask task, String message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(task.manager.context, message,
				Toast.LENGTH_LONG).show();
	}
}
