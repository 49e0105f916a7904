/*
 * Shows a short toast for the string resource id given at construction, with the launcher as
 * context.
 */
package com.briravio.android;

import android.widget.Toast;

class IntToastTask implements Runnable {
	IntToastTask(final APlayerLauncher aPlayerLauncher,
			final int messageResourceId) {
		this.launcher = aPlayerLauncher;
		this.messageResId = messageResourceId;
	}

	@Override
	public void run() {
		Toast.makeText(this.launcher, this.messageResId, Toast.LENGTH_SHORT).show();
	}

	final APlayerLauncher launcher;
	private final int messageResId;

}
