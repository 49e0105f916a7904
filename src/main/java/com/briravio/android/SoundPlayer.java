package com.briravio.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.briravio.cache.ConditionAcceptor;
import com.briravio.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Passes the specified file to the Android media player. */
public class SoundPlayer implements ConditionAcceptor {

	/**
	 * Set by each constructor; playSound throws NullPointerException if no player was built.
	 */
	private static ConditionAcceptor current = null;

	/** Plays the media. */
	private MediaPlayer player;

	/** Vibrator service, if available. */
	private Vibrator vibrator;

	/** Vibration time. */
	protected int vibrateDuration;

	private String currentPath;

	public SoundPlayer(Context context, int vibrateDuration) {
		super();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.vibrateDuration = vibrateDuration;
		current = this;
	}

	/** Creates a player with the given file already loaded. */
	public SoundPlayer(String sound) {
		super();
		if (sound != null)
			try {
				setSource(sound);
			} catch (IllegalStateException e) {
			} catch (IOException e) {
			}
		current = this;
	}

	/** Plays the specified audio resource once. */
	public static synchronized void playSound(String fileName) {
		current.accept(fileName);
	}

	/**
	 * The path of the last successful load, or null if the last load failed.
	 */
	private String getPath() {
		return currentPath;
	}

	private void startPlayback() {
		player.start();
		if (vibrator != null) {
			vibrate(vibrator);
		}
	}

	private void setSource(String source) throws IOException {
		// The path is cleared before the load and set only once it succeeds, so a failed file
		// is loaded again on the next request.
		this.currentPath = null;
		// A new MediaPlayer is made on every change of file; the previous one is released
		// here.
		if (player != null)
			player.release();
		player = new MediaPlayer();
		File file = new File(source);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			player.setDataSource(fis.getFD());
			player.prepare();
			this.currentPath = source;
		} finally {
			StreamUtil.closeQuietly(fis);
		}
	}

	/**
	 * Plays the given file, loading it first unless it is the one already
	 * loaded. Nothing is played if loading fails.
	 */
	@Override
	public synchronized void accept(String source) {
		// Only a change of file reloads the player; the same file is played again.
		boolean sourceNotSet = (getPath() == null || !getPath().equals(source));
		if (sourceNotSet)
			try {
				setSource(source);
			} catch (IllegalStateException e) {
				return;
			} catch (IOException e) {
				return;
			}
		startPlayback();
		onPlayed();
	}

	protected void onPlayed() {
		// just an extending point
	}

	protected void vibrate(Vibrator vibrator) {
		vibrator.vibrate(vibrateDuration);
	}
}
