/*
 * Declares the operations of a media playback controller: reset, position and volume changes with
 * timed variants, state queries and release.
 */
package com.briravio.control;

public interface Controller {
	
	public void reset();
	
	public void setPosition(int mediaID);
	
	public void setPositionAt(int position, long millisec);
	
	public void setVolume(int volume);
	
	public void setVolumeAt(int volume, long millisec);
	
	public boolean isPlaying();
	
	public boolean isPaused();
	
	public boolean isBuffering();
	
	public void release();

	public boolean isReady();

	
}
