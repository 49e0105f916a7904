package com.briravio.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briravio.paysdesnestesDLFR.Player;
import com.briravio.paysdesnestesDLFR.Program;

import contentserver.ContentServer;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The player, started once a test class from the home screen over the sample content (look and feel "garam"), the
 * sketch screens its pages start, and the frame clock and touches a sketch test drives. A sketch runs as the system
 * runs it: with the intent the player started, in the orientation the manifest declares, the player paused meanwhile;
 * when it has finished, its result goes back to the player.
 */
public final class SketchContent {
	/**
	 * These are static, so the player is booted once and reused by later calls. Sketch and launch
	 * describe the sketch opened last, and close needs both.
	 */
	private static ActivityController<Player> player;
	private static ActivityController<? extends Activity> sketch;
	private static Intent launch;

	private SketchContent() {
	}

	/**
	 * The player, started from the home screen on first use, with the camera and storage permissions granted. Each
	 * test has an instrumentation of its own, which records the activities started: the player is given this test's.
	 */
	public static Player player() throws Exception {
		if (player == null) {
			// The content server is needed only while the player loads its first page. It stops
			// once a page is shown.
			ContentServer server = Program.serve();
			player = Robolectric.buildActivity(Player.class, Program.next(Program.main())).setup();
			Program.settle(() -> Program.page(player.get()) != null);
			server.stop();
		}
		// This is set on every call, not only at boot, so that started activities are recorded in
		// the current test's instrumentation.
		ReflectionHelpers.setField(Activity.class, player.get(), "mInstrumentation",
				((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return player.get();
	}

	/** A page script's jsGo.go(page); returns the address of the page the player shows next. */
	public static String go(String page) throws Exception {
		Player p = player();
		return Program.turn(p, () -> Program.js(p, "jsGo", "go", page)).baseUrl;
	}

	/** Goes to the page of a sketch and runs the activity that the page started, past its first frames. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(String page) throws Exception {
		go(page);
		// Lets the page script start the sketch before the started intent is read.
		run(100);
		launch = shadowOf(player.get()).getNextStartedActivityForResult().intent;
		// The player is paused before the sketch is created, as the system does when an activity
		// comes on top of it.
		player.pause();
		ActivityInfo info = player.get().getPackageManager().getActivityInfo(launch.getComponent(), 0);
		// The qualifiers must be set before setup. Any orientation other than landscape is run as
		// portrait.
		RuntimeEnvironment.setQualifiers(info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
		sketch = Robolectric.buildActivity((Class<T>) Class.forName(info.name), launch).setup();
		// A second of frames lets the sketch lay out and draw before a test touches it.
		run(1000);
		return (T) sketch.get();
	}

	/** Gives the finished sketch's result back to the player, which resumes; returns the address of its next page. */
	public static String close() {
		Activity done = sketch.get();
		// The result is read before the sketch is destroyed. It is handed back with the same
		// launch intent, so it matches the player's pending request.
		int code = shadowOf(done).getResultCode();
		Intent result = shadowOf(done).getResultIntent();
		sketch.pause().stop().destroy();
		return Program.turn(player.get(), () -> {
			shadowOf(player.get()).receiveResult(launch, code, result);
			player.resume();
		}).baseUrl;
	}

	/** Lets the sketch run its frames for that long. */
	public static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. The event is recycled after dispatch, so a
		// handler must not keep it.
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
		// For example, link "151-moulin" gives the prefix "151-moulin&photo=".
		String prefix = link + "&photo=";
		if (!target.startsWith(prefix)) {
			throw new AssertionError("not a photo result: " + target);
		}
		File photo = new File(target.substring(prefix.length()));
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// A missing file has length 0, so it fails the same way as an empty one.
		if (!photo.getAbsolutePath().startsWith(pictures.getAbsolutePath()) || photo.length() == 0) {
			throw new AssertionError("no photo in " + pictures + ": " + photo);
		}
		return photo;
	}
}
