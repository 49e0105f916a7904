/*
 * Turns Controller callbacks from a download into messages on the launcher's handler, whose what
 * codes match those LauncherHandler dispatches on, so the progress dialog is only changed there.
 * setPosition starts a file, setVolume reports received chunks and release marks the file
 * complete; downloadedBytes and lastUpdateMillis carry state between these calls.
 */
package com.briravio.android;

import android.os.Message;

import com.briravio.control.Controller;
import com.briravio.settings.Options;

final class DownloadProgressReporter implements Controller {
	DownloadProgressReporter(final APlayerLauncher aPlayerLauncher,
			final Options options) {
		this.launcher = aPlayerLauncher;
		this.downloadedBytes = 0;
		this.lastUpdateMillis = -1L;
		this.listener = options;
	}

	@Override
	public boolean isBuffering() {
		// Each is* query reads one flag of the launcher's progress dialog and answers false while
		// no dialog exists.
		return this.launcher.progressDialog != null && this.launcher.progressDialog.isOutsideTouchable();
	}

	@Override
	public boolean isPaused() {
		return this.launcher.progressDialog != null && this.launcher.progressDialog.isCancelable();
	}

	@Override
	public boolean isPlaying() {
		return this.launcher.progressDialog != null && this.launcher.progressDialog.isPersistent();
	}

	@Override
	public boolean isReady() {
		return this.launcher.progressDialog != null && this.launcher.progressDialog.isIndeterminate();
	}

	@Override
	public void release() {
		// Removing queued code 11 messages keeps a late throttled value from overwriting the full
		// bar that code 12 sets.
		this.launcher.handler.removeMessages(11);
		this.lastUpdateMillis = -1L;
		this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler, 12));
	}

	@Override
	public void reset() {
		this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler, 2));
	}

	@Override
	public void setPosition(final int position) {
		this.downloadedBytes = 0;
		this.lastUpdateMillis = -1L;
		this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler, 10,
				position, position));
	}

	@Override
	public void setPositionAt(final int total, final long millis) {
		this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler, 0, total,
				(int) millis));
	}

	@Override
	public void setVolume(final int length) {
		this.downloadedBytes += length;
		// With the previous update at 1000 ms, a chunk at 1400 is only counted and one at 1501 is
		// reported; a lastUpdateMillis of -1 lets the first chunk through.
		final long currentTime = System.currentTimeMillis();
		// Throttle progress updates to one every 500 ms
		if (this.lastUpdateMillis < 0L || currentTime - this.lastUpdateMillis > 500L) {
			this.lastUpdateMillis = currentTime;
			this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler, 11,
					this.downloadedBytes, this.downloadedBytes));
		}
	}

	@Override
	public void setVolumeAt(final int length, final long millis) {
		this.launcher.handler.sendMessage(Message.obtain(this.launcher.handler, 1, length,
				(int) millis));
		Thread.yield();
	}

	final APlayerLauncher launcher;
	private int downloadedBytes;
	private long lastUpdateMillis;
	private final Options listener;

}
