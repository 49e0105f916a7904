package com.briravio.paysdesnestesDLFR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The program as it runs: the content server stand-in on the launcher's port (R.string.baseURL) serving
 * the sample content, Main, and the activities it starts. The launcher and the player work on their own
 * threads and post back to the main looper, so the looper is run until what is awaited has happened.
 */
public final class Program {
	private Program() {
	}

	/**
	 * Runs each test in a process of its own. The player keeps its server, portal and pages in static
	 * fields for the life of the process, so each test gets a class loader of its own.
	 */
	public static class Runner extends RobolectricTestRunner {
		/**
		 * Each test adds a class name that never exists, different every time, so no configuration
		 * equals an earlier one and no test reuses another's class loader.
		 */
		private static int processes;

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The counter is read and incremented once per test method.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("process" + processes++).build();
		}
	}

	/** Starts the content server stand-in over content/ on 127.0.0.1:8765; the device has mounted storage. */
	public static ContentServer serve() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// "content" resolves against the working directory, so tests must run from the project
		// root.
		return new ContentServer(new File("content"), 8765).start();
	}

	/** Runs the main looper until done holds, for at most 30 s; returns done's last value. */
	public static boolean settle(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// The looper is idled before done is checked, so work already posted counts. A
			// condition met just as the deadline passes still returns true.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				// The pause lets the launcher's and player's own threads progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a timeout; Thread.sleep has already cleared the
				// interrupted flag.
				return false;
			}
		}
	}

	/** Starts the launcher as the home screen does. */
	public static Main main() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Waits until the activity has started another one; returns its intent (null if none). */
	public static Intent next(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one is kept
		// in the array.
		settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the player with the launcher's intent and waits until its WebView has got its first page. */
	public static Player play(Intent intent) {
		Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
		// This still returns the player if no page came within 30 s; page() is then null.
		settle(() -> page(player) != null);
		return player;
	}

	/** The program from the home screen to the player's first page. */
	public static Player start() {
		return play(next(main()));
	}

	/** The last page the player's WebView got (loadDataWithBaseURL): base URL and HTML. */
	public static ShadowWebView.LoadDataWithBaseURL page(Player player) {
		return player.webView == null ? null : shadowOf(player.webView).getLastLoadDataWithBaseURL();
	}

	/** Does what a page or the user does, then waits for the WebView's next page; returns it (null if none). */
	public static ShadowWebView.LoadDataWithBaseURL turn(Player player, Runnable action) {
		// Pages are compared by identity, so a reload of identical HTML still counts as a new
		// page.
		ShadowWebView.LoadDataWithBaseURL before = page(player);
		action.run();
		return settle(() -> page(player) != before) ? page(player) : null;
	}

	/** The object a page script reaches under that name. */
	@SuppressWarnings("unchecked")
	public static <T> T bridge(Player player, String name) {
		return (T) shadowOf(player.webView).getJavascriptInterface(name);
	}

	/** Calls a method of a bridge object as a page script does: by name, among those the WebView exposes. */
	public static Object call(Object bridge, String method, Object... args) {
		for (Method m : bridge.getClass().getMethods()) {
			// The first public method matching by name, argument count and @JavascriptInterface
			// wins. Overloads with equal arity can't be told apart.
			if (m.getName().equals(method) && m.getParameterCount() == args.length
					&& m.isAnnotationPresent(JavascriptInterface.class)) {
				try {
					// The class may be non-public even though the method is public.
					m.setAccessible(true);
					return m.invoke(bridge, args);
				} catch (ReflectiveOperationException e) {
					// An exception thrown by the method itself arrives wrapped in
					// InvocationTargetException, so it also fails the test here.
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError(method + " is not exposed to page scripts");
	}

	/** A page script's call of a bridge method: name.method(args). */
	public static Object js(Player player, String name, String method, Object... args) {
		return call(bridge(player, name), method, args);
	}
}
