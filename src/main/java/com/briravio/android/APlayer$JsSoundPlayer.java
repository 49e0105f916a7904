package com.briravio.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.MediaController;

import com.briravio.server.log.Logger;

import java.io.File;

public class APlayer$JsSoundPlayer implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaController.MediaPlayerControl {

	final APlayer player;

	protected MediaPlayer mediaPlayer;
	private MediaController mediaController;
	protected String currentSound;
	private boolean streaming;
	protected boolean postEvents;

	protected Equalizer equalizer;

	public APlayer$JsSoundPlayer(APlayer player) {
		this.player = player;
		mediaPlayer = null;
		mediaController = null;
		currentSound = null;
		streaming = false;
		postEvents = true;
		equalizer = null;
		equalizerEnabled = false;
	}

	protected APlayer$JsSoundPlayer(APlayer player, boolean postEvents) {
		this.player = player;
		mediaPlayer = null;
		mediaController = null;
		currentSound = null;
		streaming = false;
		this.postEvents = true;
		equalizer = null;
		equalizerEnabled = false;
		this.postEvents = postEvents;
	}

	protected String getPlayScript() {
		return "javascript:ps();";
	}

	private boolean equalizerEnabled;

	private int[] eqFrequencies = { 20, 30, 40, 50, 60, 80, 100, 150, 200,
			300, 400, 500, 800, 1000, 1500, 2000, 3000, 4000, 5000, 6000,
			8000, 10000, 15000, 20000 };
	private short[] eqLevels = { (short) -2000, 0, (short) 580,
			(short) 1100, (short) 1100, (short) 1100, (short) 1150,
			(short) 1200, (short) 1200, (short) 550, (short) 280,
			(short) 170, (short) 70, 0, 0, (short) 140, (short) 550,
			(short) 900, (short) 500, 0, (short) -800, (short) -1360,
			(short) -1800, (short) -2000 };

	private short computeBandLevel(int[] bandFreqRange) {
		int officialFrequency = Math.round(0.316F
				* (bandFreqRange[1] - bandFreqRange[0]) + bandFreqRange[0]);
		if (officialFrequency < eqFrequencies[0]) {
			return eqLevels[0];
		}
		if (officialFrequency > eqFrequencies[eqFrequencies.length - 1]) {
			return eqLevels[eqLevels.length - 1];
		}
		boolean lastBooked = false;
		short level = 0;

		for (int i = 0; i < eqFrequencies.length - 1 && !lastBooked; i++) {
			if (officialFrequency > eqFrequencies[i]
					&& officialFrequency < eqFrequencies[i + 1]) {
				level = (short) ((float) (((officialFrequency - eqFrequencies[i]) * eqLevels[i]) + ((eqFrequencies[i + 1] - officialFrequency) * eqLevels[i + 1])) / (eqFrequencies[i + 1] - eqFrequencies[i]));
				lastBooked = true;
			}
		}
		return level;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		int result = 0;
		try {
			if (mediaPlayer != null) {
				result = mediaPlayer.getAudioSessionId();
			}
		} catch (IllegalStateException e) {
			Logger.getInstance().logAtLevel(
					"JsSoundPlayer : getAudioSessionId" + e.getMessage(), 1);
		}
		return result;
	}

	@Override
	public int getBufferPercentage() {

		return 0;
	}

	@Override
	public int getCurrentPosition() {
		int result = 0;
		try {
			if (mediaPlayer != null) {
				result = mediaPlayer.getCurrentPosition();
			}
		} catch (IllegalStateException e) {
			Logger.getInstance().logAtLevel(
					"JsSoundPlayer : getCurrentPosition" + e.getMessage(), 1);
		}
		return result;
	}

	@Override
	public int getDuration() {
		int result = 0;
		try {
			if (mediaPlayer != null) {
				result = mediaPlayer.getDuration();
			}
		} catch (IllegalStateException e) {
			Logger.getInstance().logAtLevel(
					"JsSoundPlayer : getDuration" + e.getMessage(), 1);
		}
		return result;
	}

	@Override
	public boolean isPlaying() {
		boolean result = false;
		try {
			result = currentSound != null && mediaPlayer != null
					&& mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
		}
		return result;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		if (player.mediaWakeLock != null) {
			player.mediaWakeLock.release();
			player.mediaWakeLock = null;
		}

		if (postEvents) {
			player.mainHandler.post(new SoundLoadRunnable(this));
			currentSound = null;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			if (mp != null && !mp.isPlaying()) {
				mp.start();
				mp.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {

		if (player.mediaWakeLock != null) {
			player.mediaWakeLock.release();
			player.mediaWakeLock = null;
		}
		if (postEvents) {
			player.mainHandler.post(new SoundPlayRunnable(this));
		}
	}

	public void pauseNcSoundWithoutMC(String file) {

		if (currentSound == null || !currentSound.equals(file)) {
			return;
		}

		if (player.mediaWakeLock != null) {
			player.mediaWakeLock.release();
			player.mediaWakeLock = null;
		}

		try {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		} catch (IllegalStateException e) {
			Logger.getInstance()
					.logAtLevel(
							"JsSoundPlayer : pauseNcSoundWithoutMC "
									+ e.getMessage(), 1);
		}

	}

	public void play() {
		start();
	}

	public void playLfSound(String file, boolean play) {
		playLfSound(file, play, false);

	}

	public void playLfSound(String file, boolean play, boolean loop) {

		if (currentSound == null || !currentSound.equals(file)) {
			Uri uri;
			if (APlayer.resourceResolver.getSecondary() != null) {
				uri = Uri.parse(APlayer.resourceResolver.getSecondary()
						.resolve(file, true));
			} else {
				uri = Uri.fromFile(new File(APlayer.portalConfig.getContentDir()
						+ (file.startsWith("/") ? file : file
								.startsWith("\\") ? file
								: File.separator + file)));
			}

			setSource(uri, true, loop);
			currentSound = file;
		}

		if (play) {
			start();
		} else {
			stop();
		}
	}

	public void playLfSoundWithoutMC(String file, boolean play) {
		playLfSoundWithoutMC(file, play, false);
	}

	public void playLfSoundWithoutMC(String file, boolean play, boolean loop) {

		if (currentSound == null || !currentSound.equals(file)) {
			Uri uri;
			if (APlayer.resourceResolver.getSecondary() != null) {
				uri = Uri.parse(APlayer.resourceResolver.getSecondary()
						.resolve(file, true));
			} else {
				uri = Uri.fromFile(new File(APlayer.portalConfig.getContentDir()
						+ (file.startsWith("/") ? file : file
								.startsWith("\\") ? file
								: File.separator + file)));
			}
			setSource(uri, false, loop);

			currentSound = file;
		}

		if (play) {
			start();
		} else {
			stop();
		}
	}

	public void playNcSound(String file, boolean play) {
		playNcSound(file, play, false);
	}

	public void playNcSound(String file, boolean play, boolean loop) {

		if (currentSound == null || !currentSound.equals(file)) {
			Uri uri;
			if (APlayer.resourceResolver.getPrimary() != null) {
				if (APlayer.resourceResolver.getPrimary().resolve(file, true) == null) {
					return;
				}
				uri = Uri.parse(APlayer.resourceResolver.getPrimary().resolve(
						file, true));
			} else {
				File f = new File(APlayer.portalConfig
						.getDataHome()
						+ "/NC"
						+ (file.startsWith("/") ? file : file
								.startsWith("\\") ? file
								: File.separator + file));
				uri = Uri.fromFile(f);
			}

			setSource(uri, true, loop);

			currentSound = file;
		}

		if (play) {
			start();
		} else {
			stop();
		}
	}

	public void playNcSoundWithoutMC(String file, boolean play) {
		playNcSoundWithoutMC(file, play, false);
	}

	public void playNcSoundWithoutMC(String file, boolean play, boolean loop) {

		if (currentSound == null || !currentSound.equals(file)) {
			Uri uri;
			if (APlayer.resourceResolver.getPrimary() != null) {
				if (APlayer.resourceResolver.getPrimary().resolve(file, true) == null) {
					return;
				}
				uri = Uri.parse(APlayer.resourceResolver.getPrimary().resolve(
						file, true));
			} else {
				File f = new File(APlayer.portalConfig
						.getDataHome()
						+ "/NC"
						+ (file.startsWith("/") ? file : file
								.startsWith("\\") ? file
								: File.separator + file));
				uri = Uri.fromFile(f);
			}

			setSource(uri, false, loop);

			currentSound = file;
		}

		if (play) {
			start();
		} else {
			stop();
		}
	}

	public void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		mediaController = null;
		mediaPlayer = null;
		currentSound = null;
	}

	private void setSource(Uri uri, boolean showController, boolean loop) {
		mediaPlayer = MediaPlayer.create(player, uri);

		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setLooping(loop);
			applyEqualizer();
			if (showController) {
				mediaController = new SoundMediaController(this, player, false);
				if (mediaController == null) {
					// Avoid warning
				}
				mediaController.setMediaPlayer(this);
				mediaController.setAnchorView(player.webView);
			} else {// if prepare event not traped, nc sounds are blocked
				mediaPlayer.setOnPreparedListener(this);
			}

		}
		streaming = uri.getScheme().equalsIgnoreCase("http");
	}

	private void applyEqualizer() {
		equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
		short nbrBands = equalizer.getNumberOfBands();
		for (short band = 0; band < nbrBands; band++) {
			if (equalizerEnabled) {
				int[] bandFreqRange = equalizer.getBandFreqRange(band);

				short bandLevel = computeBandLevel(bandFreqRange);
				equalizer.setBandLevel(band, bandLevel);
			} else {
				equalizer.setBandLevel(band, (short) 0);
			}
		}
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {

			PowerManager powerManager = (PowerManager) player
					.getSystemService(Context.POWER_SERVICE);
			player.mediaWakeLock = powerManager
					.newWakeLock(
							PowerManager.SCREEN_BRIGHT_WAKE_LOCK
									| PowerManager.ON_AFTER_RELEASE,
							"mediaWl");
			if (player.mediaWakeLock == null) {
				// Avoid warning
			}
			player.mediaWakeLock.acquire();
			try {
				if (streaming) {
					APlayer.screenLockCounter.register(APlayer$JsSoundPlayer.class);
				}
				mediaPlayer.start();
				if (mediaController != null) {
					mediaController.show(0);
				}
			} catch (IllegalStateException e) {
				Logger.getInstance().logAtLevel(
						"JsSoundPlayer : start " + e.getMessage(), 1);
			}
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					mediaPlayer.seekTo(0);
					APlayer.screenLockCounter
							.unregister(APlayer$JsSoundPlayer.class);
				}
			} catch (IllegalStateException e) {
			}
		}

		if (mediaController != null) {
			mediaController.hide();
		}

		if (player.mediaWakeLock != null) {
			player.mediaWakeLock.release();
			player.mediaWakeLock = null;
		}
	}
}
