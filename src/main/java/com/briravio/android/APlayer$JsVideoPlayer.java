package com.briravio.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import java.io.File;

public class APlayer$JsVideoPlayer {

	final APlayer player;

	public APlayer$JsVideoPlayer(APlayer player) {
		this.player = player;
	}

	public void playVideo(String file) {
		String resolvedFile;
		if (APlayer.resourceResolver.getPrimary() != null) {
			if (APlayer.resourceResolver.getPrimary().resolve(file, true) == null) {
				return;
			}
			resolvedFile = APlayer.resourceResolver.getPrimary()
					.resolve(file, true);
		} else {
			File f = new File(APlayer.portalConfig
					.getDataHome()
					+ "/NC"
					+ (file.startsWith("/") || file.startsWith("\\") ? file
							: File.separator + file));
			Uri uri = Uri.fromFile(f);
			resolvedFile = uri.toString();
		}
		Intent intent = new Intent(player.getApplicationContext(),
				player.getVideoActivityClass());
		intent.putExtra("video", resolvedFile);

		if (resolvedFile.startsWith("http://")) {
			APlayer.screenLockCounter.register(APlayer$JsVideoPlayer.class);
		}
		PowerManager powerManager = (PowerManager) player
				.getSystemService(Context.POWER_SERVICE);
		player.mediaWakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, "mediaWl");
		player.mediaWakeLock.acquire();
		player.pauseAudio();
		player.startActivityForResult(intent, APlayer.videoRequestCode);
		player.setActivityResultCode(APlayer.videoRequestCode);
	}

	public void playVideoNoResume(String file) {
		APlayer.resumeEnabled = false;
		playVideo(file);
	}
}
