/*
 * Finishes the check task's launcher; LauncherCheckTask posts it one second later when no launch
 * data exists.
 */
package com.briravio.android;

class FinishTask implements Runnable {
	FinishTask(final com.briravio.android.LauncherCheckTask task) {
		this.checkTask = task;
	}

	@Override
	public void run() {
		this.checkTask.launcher.finish();
	}

	final LauncherCheckTask checkTask;

}
