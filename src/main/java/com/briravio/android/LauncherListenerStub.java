/*
 * Implements Options without declaring any method, only storing the launcher it is given.
 */
package com.briravio.android;

import com.briravio.settings.Options;

final class LauncherListenerStub implements Options {
	LauncherListenerStub(final APlayerLauncher aPlayerLauncher) {
		this.launcher = aPlayerLauncher;
	}

	final APlayerLauncher launcher;
}
