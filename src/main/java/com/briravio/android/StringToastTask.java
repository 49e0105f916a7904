/*
 * Shows a short toast with a ready-made message string, using the launcher as context.
 */
package com.briravio.android;

import android.widget.Toast;

class StringToastTask implements Runnable {
	StringToastTask(final APlayerLauncher aPlayerLauncher, final String message) {
		this.launcher = aPlayerLauncher;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(this.launcher, this.message, Toast.LENGTH_SHORT).show();
	}

	final APlayerLauncher launcher;
	private final String message;

}
