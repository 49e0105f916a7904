package com.briravio.application.paysdesnestes.info;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.briravio.android.APlayer;
import com.briravio.paysdesnestesDLFR.Player;
import com.briravio.server.handler.ResponseCallback;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowWebView;

/**
 * The player started as the launcher starts it (its intent's extras) over a copy of the sample content, once
 * per test class, and its pages asked from its in-memory server the way APlayer.runScript asks for them.
 */
final class PlayerPages {
	/**
	 * Static so that it lasts across the tests of a class; each class gets its own sandbox and so
	 * its own player.
	 */
	private static Player player;
	/** The player's data folder (appData), a copy of content/paysdesnestes. */
	static File data;

	private PlayerPages() {
	}

	/** One sandbox (class loader) per test class: the player keeps its server and portal in static fields. */
	public static class Runner extends RobolectricTestRunner {
		private final String name;

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
			// A class name unique to the test class that never exists. It only makes each class's
			// instrumentation configuration differ, so Robolectric builds each class its own
			// sandbox.
			name = testClass.getName() + ".sandbox";
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass(name).build();
		}
	}

	/**
	 * Robolectric's WebView has no handler even once attached (its provider gives none); a device's has the
	 * window's. The player posts its error toasts and redirects through that handler.
	 */
	@Implements(WebView.class)
	public static class AttachedWebView extends ShadowWebView {
		@RealObject
		private WebView real;

		@Implementation
		protected Handler getHandler() {
			// An unattached WebView has no parent View and gets no handler, as on a device.
			return real.getParent() instanceof View ? ((View) real.getParent()).getHandler() : null;
		}
	}

	/**
	 * The player of this sandbox, started on first use over a copy of the sample content in which the route
	 * 80-tour-du-lac was downloaded before; its first page shown.
	 */
	static Player player() throws Exception {
		// Started lazily; data is set only here, so readers of data call player() first.
		if (player == null) {
			data = copy(new File("content/paysdesnestes"),
					new File(Files.createTempDirectory("pages").toFile(), "paysdesnestes"));
			// An empty CRC under conf/routesDLed marks the route as downloaded, which the settings
			// page lists.
			File downloaded = new File(data, "conf/routesDLed/80-tour-du-lac-FR.CRC");
			downloaded.getParentFile().mkdirs();
			Files.write(downloaded.toPath(), new byte[0]);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class)
					.putExtra("appName", "paysdesnestes")
					.putExtra("appData", data.getPath())
					.putExtra("appRemoteData", "http://127.0.0.1:1/paysdesnestes")
					.putExtra("version", "1")
					.putExtra("remoteCRCName", "paysdesnestes-DL-FR.CRC");
			Player p = Robolectric.buildActivity(Player.class, intent).setup().get();
			// setup() does not show a page on its own; the first page arrives through the looper.
			if (!settle(() -> shown(p) != null)) {
				throw new AssertionError("the player showed no page");
			}
			player = p;
		}
		return player;
	}

	private static File copy(File from, File to) throws Exception {
		try (Stream<Path> files = Files.walk(from.toPath())) {
			// Files.walk visits a directory before its contents, so each directory exists before
			// its files are copied. Copying fails on an existing target, so `to` must be fresh.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.toPath().resolve(from.toPath().relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		return to;
	}

	/** Runs the main looper until done holds, for at most 30 s. */
	static boolean settle(BooleanSupplier done) {
		// A wall-clock deadline; the sleep gives the server's own threads time to answer between
		// looper runs.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	/** The last page the player's WebView got. */
	static ShadowWebView.LoadDataWithBaseURL shown(Player p) {
		return p.webView == null ? null : shadowOf(p.webView).getLastLoadDataWithBaseURL();
	}

	/** What the player's server answers for url (under /Cam/), asked as APlayer.runScript asks. */
	static String serve(String url) throws Exception {
		player();
		// Filled on the server's thread; the latch's countDown and await make the value visible
		// here.
		final String[] page = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		APlayer.pageLoader.serveHtml(APlayer.portalConfig.getCamPath() + url, new ResponseCallback() {
			public void onContent(String content) {
				page[0] = content;
				done.countDown();
			}
		});
		// The main looper is not run while waiting, so the answer must come from other threads, or
		// the call fails after 30 s.
		if (!done.await(30, TimeUnit.SECONDS)) {
			throw new AssertionError("no answer for " + url);
		}
		return page[0];
	}

	/** Asks for url, then waits for the page the player's WebView shows next; returns its address. */
	static String follow(String url) throws Exception {
		Player p = player();
		ShadowWebView.LoadDataWithBaseURL before = shown(p);
		serve(url);
		// Compared by reference: any new load counts, even of the same address.
		if (!settle(() -> shown(p) != before)) {
			throw new AssertionError(url + " led to no page");
		}
		return shown(p).baseUrl;
	}

	/** The HTML of the page the player's WebView shows. */
	static String shownHtml() throws Exception {
		return shown(player()).data;
	}
}
