package com.briravio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * The sample content as the five sketch launchers hand it over (dataHome = content/paysdesnestes, look and feel
 * "garam"), and the frame clock and touches a sketch test drives.
 */
public final class SketchContent {
	public static final String HOME = new File("content/paysdesnestes").getAbsolutePath();

	private SketchContent() {
	}

	/** A file of the sample content, as text (the feature JSON, or what Configuration.readFile gives for lf files). */
	public static String read(String path) {
		try {
			return new String(Files.readAllBytes(new File(HOME, path).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The extras every launcher puts in: baseDir, ncDir, lfDir (each ending in a slash) and the feature's JSON. */
	public static Intent intent(Class<? extends Activity> sketch, String featureJson) {
		return new Intent(RuntimeEnvironment.getApplication(), sketch)
				.putExtra("baseDir", HOME + "/")
				.putExtra("ncDir", HOME + "/NC/")
				.putExtra("lfDir", HOME + "/lf/garam/")
				.putExtra("json", read(featureJson));
	}

	/** Lets the sketch run its frames for that long. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** The photo named in a "targetIFOI" result "link&photo=path", checked to be a file in the pictures folder. */
	public static File photo(String target, String link) {
		String prefix = link + "&photo=";
		if (!target.startsWith(prefix)) {
			throw new AssertionError("not a photo result: " + target);
		}
		File photo = new File(target.substring(prefix.length()));
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!photo.getAbsolutePath().startsWith(pictures.getAbsolutePath()) || photo.length() == 0) {
			throw new AssertionError("no photo in " + pictures + ": " + photo);
		}
		return photo;
	}
}
