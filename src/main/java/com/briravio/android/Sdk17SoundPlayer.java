/*
 * Exposes APlayer.JsSoundPlayer's playback controls and queries to WebView script: every override
 * adds @JavascriptInterface and only calls the superclass with the same arguments. The play
 * methods come in two- and three-argument forms for each sound kind (Lf, Nc), with and without the
 * WithoutMC suffix, and differ in their boolean flags.
 */
package com.briravio.android;

import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

// Methodes accessibles en Javascript depuis WebView
public class Sdk17SoundPlayer extends APlayer.JsSoundPlayer {

	final APlayerSDK17 sdk;
	
	/**
	 * sdk and postEvents go to the superclass constructor unchanged; sdk is also kept in a field
	 * here.
	 */
	public Sdk17SoundPlayer(APlayerSDK17 sdk, boolean postEvents) {
		super(sdk, postEvents);
		this.sdk = sdk;
	}

	@Override
	@JavascriptInterface
	public boolean canPause() {
		return super.canPause();
	}

	@Override
	@JavascriptInterface
	public boolean canSeekBackward() {
		return super.canSeekBackward();
	}

	@Override
	@JavascriptInterface
	public boolean canSeekForward() {
		return super.canSeekForward();
	}

	@Override
	@JavascriptInterface
	public int getAudioSessionId() {
		return super.getAudioSessionId();
	}

	@Override
	@JavascriptInterface
	public int getBufferPercentage() {
		return super.getBufferPercentage();
	}

	@Override
	@JavascriptInterface
	public int getCurrentPosition() {
		return super.getCurrentPosition();
	}

	@Override
	@JavascriptInterface
	public int getDuration() {
		return super.getDuration();
	}

	@Override
	@JavascriptInterface
	public boolean isPlaying() {
		return super.isPlaying();
	}

	@Override
	@JavascriptInterface
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);
	}

	@Override
	@JavascriptInterface
	public void pause() {
		super.pause();
	}

	/**
	 * pauseNcSoundWithoutMC takes only the sound id, with no flags.
	 */
	@Override
	@JavascriptInterface
	public void pauseNcSoundWithoutMC(final String id) {
		super.pauseNcSoundWithoutMC(id);
	}

	@Override
	@JavascriptInterface
	public void play() {
		super.play();
	}

	@Override
	@JavascriptInterface
	public void playLfSound(final String id, final boolean loop) {
		super.playLfSound(id, loop);
	}

	/**
	 * In playLfSound and playNcSound, the three-argument form takes loop before WithResume.
	 */
	@Override
	@JavascriptInterface
	public void playLfSound(final String id, final boolean loop,
			final boolean WithResume) {
		super.playLfSound(id, loop, WithResume);
	}

	@Override
	@JavascriptInterface
	public void playLfSoundWithoutMC(final String id, final boolean loop) {
		super.playLfSoundWithoutMC(id, loop);
	}

	/**
	 * The WithoutMC three-argument forms take WithResume before loop, the reverse of playLfSound;
	 * both flags are booleans, so a call with them swapped compiles and silently exchanges their
	 * meaning.
	 */
	@Override
	@JavascriptInterface
	public void playLfSoundWithoutMC(final String id,
			final boolean WithResume, final boolean loop) {
		super.playLfSoundWithoutMC(id, WithResume, loop);
	}

	@Override
	@JavascriptInterface
	public void playNcSound(final String id, final boolean loop) {
		super.playNcSound(id, loop);
	}

	@Override
	@JavascriptInterface
	public void playNcSound(final String id, final boolean loop,
			final boolean WithResume) {
		super.playNcSound(id, loop, WithResume);
	}

	@Override
	@JavascriptInterface
	public void playNcSoundWithoutMC(final String id, final boolean loop) {
		super.playNcSoundWithoutMC(id, loop);
	}

	/**
	 * Same order as playLfSoundWithoutMC: WithResume, then loop.
	 */
	@Override
	@JavascriptInterface
	public void playNcSoundWithoutMC(final String id, final boolean WithResume,
			final boolean loop) {
		super.playNcSoundWithoutMC(id, WithResume, loop);
	}

	@Override
	@JavascriptInterface
	public void release() {
		super.release();
	}

	@Override
	@JavascriptInterface
	public void seekTo(final int msec) {
		super.seekTo(msec);
	}

	@Override
	@JavascriptInterface
	public void start() {
		super.start();
	}

	@Override
	@JavascriptInterface
	public void stop() {
		super.stop();
	}
}
