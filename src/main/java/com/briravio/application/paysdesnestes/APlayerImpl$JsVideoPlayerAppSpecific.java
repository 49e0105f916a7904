package com.briravio.application.paysdesnestes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.webkit.JavascriptInterface;

import com.briravio.android.APlayer$JsVideoPlayer;
import com.briravio.android.JsVideoPlayer;

import java.io.File;

public class APlayerImpl$JsVideoPlayerAppSpecific extends JsVideoPlayer {
	final APlayerImpl impl;
	public APlayerImpl$JsVideoPlayerAppSpecific(APlayerImpl impl) {
		super(impl);
		this.impl = impl;
	}	
	
	@JavascriptInterface
	public void playVideo(String path, int pixelWidth, int pixelHeight) {		
		String uri;
		// When a resolver exists, a path it cannot resolve stops playback silently.
		if (APlayerImpl.project.getResolver() != null) {
			if (APlayerImpl.project.getResolver().resolve(path, true) == null)
				return;
			uri = APlayerImpl.project.getResolver().resolve(path, true);
		}
		else {
			// With no resolver, the path is taken below "<root>/NC"; a missing leading slash or
			// backslash is supplied with File.separator.
			String realPath = APlayerImpl.storage.getRootPath() 
				+ "/NC" + (((path.startsWith("/") || path
					.startsWith("\\")) ? path
					: (File.separator + path)));
			uri = Uri.fromFile(new File(realPath)).toString();
		}
		
		// Landscape or square videos use the standard activity, and taller videos the portrait
		// one.
		Class videoClass = (pixelWidth >= pixelHeight) ? 
				impl.getVideoActivityClass() :
				impl.getPortraitVideoActivityClass();
		
		Intent i = new Intent(impl.getApplicationContext(), videoClass);
		
		i.putExtra("video", uri);
		
		// Only plain http URIs are registered with videoCompat.
		if (uri.startsWith("http://")) {
			APlayerImpl.videoCompat.register(APlayer$JsVideoPlayer.class);
		}
		
		
		PowerManager pm = (PowerManager)
			impl.getSystemService(Context.POWER_SERVICE); 
		// Keeps the screen bright during playback. ON_AFTER_RELEASE keeps it lit a little longer
		// once the lock is released.
		impl.wakeLock = pm.newWakeLock(
			PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "mediaWl");
		impl.wakeLock.acquire();
		// Sound players are paused before the video activity starts. The result returns through
		// videoRequestCode.
		impl.pauseMedia();
		impl.startActivityForResult(i, APlayerImpl.videoRequestCode);
	}
	@Override
	@JavascriptInterface
	public void playVideoNoResume(String path) {
		// Clears the resume flag before playback starts, so playback is not resumed when the video
		// ends.
		APlayerImpl.resumeAfterVideo = false;
		playVideo(path);
	}
}
