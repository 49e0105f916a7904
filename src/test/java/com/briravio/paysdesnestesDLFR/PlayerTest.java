/*
 * Drives the player activity end to end under Robolectric: each test starts the content server and
 * then follows the launcher into the player, so the WebView already holds its first page. Page
 * scripts are imitated by calling the annotated bridge methods through Program.js. Program.turn
 * runs the main looper until the WebView gets a different page, so each assertion reads the page
 * that its action produced. The server is stopped after every test, and Program.Runner gives each
 * test a class loader configuration of its own.
 */
package com.briravio.paysdesnestesDLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebViewClient;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

@RunWith(Program.Runner.class)
public class PlayerTest {
	/**
	 * Prefix of every content URI the player gives its pages and videos; page checks use
	 * startsWith up to the '&' because the base URLs carry more query parameters after the page
	 * id.
	 */
	private static final String CAM = "content://cam-674042316/";

	/**
	 * Stopped after each test so the next test can bind the same port again.
	 */
	private ContentServer server;
	/**
	 * Already showing its first page when a test body begins, since Program.start waits for it.
	 */
	private Player player;

	@Before
	public void start() throws Exception {
		// Started first, so it is already listening when Program.start runs the launcher and then
		// the player.
		server = Program.serve();
		player = Program.start();
	}

	@After
	public void stop() {
		// Frees the fixed port 8765 that Program.serve binds, so the next test's server can start.
		server.stop();
	}

	/** jsGo.go(url) from the page; returns the next page's base URL. */
	private String go(String url) {
		// If no new page arrives within Program.settle's 30 s, turn returns null and reading
		// baseUrl throws a NullPointerException, which fails the test.
		return Program.turn(player, () -> Program.js(player, "jsGo", "go", url)).baseUrl;
	}

	/**
	 * Sends the back key as a single ACTION_DOWN event straight to onKeyDown and returns the base
	 * URL of the page loaded in response; like go, it throws if no new page comes.
	 */
	private String back() {
		return Program.turn(player, () -> player.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))).baseUrl;
	}

	@Test
	public void scriptsChangeThePageAndGoBackAndSoDoesTheBackKey() {
		// Each go loads the named page, whose base URL keeps the page id and adds parameters after
		// it.
		assertTrue(go("getInfoFoi?id=20-decouvrir").startsWith(CAM + "getInfoFoi?id=20-decouvrir&"));
		assertTrue(go("getInfoFoi?id=80-tour-du-lac").startsWith(CAM + "getInfoFoi?id=80-tour-du-lac&"));
		// goBack from the script steps back one page, from 80-tour-du-lac to 20-decouvrir.
		assertTrue(Program.turn(player, () -> Program.js(player, "jsGo", "goBack")).baseUrl
				.startsWith(CAM + "getInfoFoi?id=20-decouvrir&"));
		// The back key then reaches the homepage the player opened with, so the history homepage,
		// 20, 80 unwinds 80 → 20 → homepage.
		assertTrue(back().startsWith(CAM + "getInfoFoi?id=10-homepage&"));
	}

	@Test
	public void theGalleryAndItsPhotoOpenAndLeaveNoPageToGoBackTo() {
		go("getInfoFoi?id=20-decouvrir");
		Program.js(player, "jsGo", "go", "showGallery");
		// showGallery starts another activity on the device's image store instead of loading a
		// page, so the started intent is read rather than a new page.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Program.next(player).getData());
		Program.js(player, "jsGo", "go", "showGallery?photo=/sdcard/DCIM/photo.jpg");
		// With a photo argument, the path becomes a file URI for the started activity.
		assertEquals("file:///sdcard/DCIM/photo.jpg", Program.next(player).getDataString());
		// Back lands on the homepage, the page before 20-decouvrir, so neither gallery call left a
		// history entry.
		assertTrue(back().startsWith(CAM + "getInfoFoi?id=10-homepage&"));
	}

	@Test
	public void fontSizeFromScriptsAndMenuSetsThePageClassAndExitAsksFirst() {
		// The new size shows only on the next page loaded, where fontSize_L is the first class in
		// its class attribute.
		Program.js(player, "fontManager", "increaseFontSize");
		assertTrue(Program.turn(player, () -> Program.js(player, "jsGo", "go", "getInfoFoi?id=10-homepage")).data
				.contains("class=\"fontSize_L "));
		// setFontSizeXL jumps straight to XL; the A− step below then gives L, one size down.
		Program.js(player, "fontManager", "setFontSizeXL");
		assertTrue(Program.turn(player, () -> Program.js(player, "jsGo", "go", "getInfoFoi?id=20-decouvrir")).data
				.contains("class=\"fontSize_XL "));
		// A− reloads the open page in the smaller size
		ShadowWebView.LoadDataWithBaseURL page = Program.turn(player, () -> shadowOf(player).clickMenuItem(R.id.item_a_minus));
		assertTrue(page.baseUrl.startsWith(CAM + "getInfoFoi?id=20-decouvrir&"));
		assertTrue(page.data.contains("class=\"fontSize_L "));

		// Exit does not finish at once: it opens a confirmation dialog, and only its positive
		// button ends the activity.
		shadowOf(player).clickMenuItem(R.id.item_exit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Voulez-vous quitter l'application ?", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks are delivered through a handler message, so the main looper is
		// drained before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
		// Besides finishing, the player kills its own process, which ShadowProcess records instead
		// of doing.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void videosOpenFullScreenByShapeAndThePageIsCalledBack() {
		// 1280 wide over 720 high is wider than tall, so the landscape activity LectureVideo is
		// chosen, and the relative path is resolved under NC/ on the content URI.
		Program.js(player, "videoPlayer", "playVideo", "video/lac.mp4", 1280, 720);
		Intent landscape = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(LectureVideo.class.getName(), landscape.getComponent().getClassName());
		assertEquals(CAM + "NC/video/lac.mp4", landscape.getStringExtra("video"));

		// The same file at 720 by 1280, taller than wide, selects LectureVideo2 instead.
		Program.js(player, "videoPlayer", "playVideo", "video/lac.mp4", 720, 1280);
		Intent portrait = shadowOf(player).getNextStartedActivityForResult().intent;
		assertEquals(LectureVideo2.class.getName(), portrait.getComponent().getClassName());

		// Returning RESULT_OK for the video activity makes the player call the page's pv() through
		// a javascript: URL.
		shadowOf(player).receiveResult(portrait, Activity.RESULT_OK, null);
		assertEquals("javascript:pv();", shadowOf(player.webView).getLastLoadedUrl());
	}

	@Test
	public void soundOfTheContentPlaysPausesAndStops() {
		// Every media source reports 3000 ms length and no preparation delay, so playback starts
		// without waiting.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Element 0 of the jsSoundPlayers bridge is the sound object whose bridge methods are
		// called below.
		Object sound = Program.js(player, "jsSoundPlayers", "get", 0);
		Program.call(sound, "playNcSound", "/audio/lac.wav", true);
		assertEquals(true, Program.call(sound, "isPlaying"));
		Program.call(sound, "pause");
		assertEquals(false, Program.call(sound, "isPlaying"));
		// After a pause the same sound can be played again, and stop ends it as well.
		Program.call(sound, "playNcSound", "/audio/lac.wav", true);
		assertEquals(true, Program.call(sound, "isPlaying"));
		Program.call(sound, "stop");
		assertEquals(false, Program.call(sound, "isPlaying"));
		// the page's sound pauses with the player
		Program.call(sound, "playNcSound", "/audio/lac.wav", true);
		// onPause is called directly, outside the lifecycle controller, and must pause the playing
		// sound.
		player.onPause();
		assertEquals(false, Program.call(sound, "isPlaying"));
	}

	@Test
	public void aSoundStartedTwiceKeepsTheScreenOnNoLongerThanItPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Object sound = Program.js(player, "jsSoundPlayers", "get", 0);
		Program.call(sound, "playNcSound", "/audio/lac.wav", true);
		// The lock is saved before play runs again, so the test checks this first lock and not
		// whatever the field holds later.
		PowerManager.WakeLock first = player.mediaWakeLock;
		Program.call(sound, "play");
		Program.call(sound, "stop");
		// Stop must release the lock taken by the first start even though play ran in between; a
		// lock still held would keep the screen on after the sound ended.
		assertFalse(first.isHeld());
	}

	@Test
	public void theLockScreenIsOffWhileThePlayerRunsAndBackOnceItIsDestroyed() {
		// Robolectric keeps one keyguard state, which every lock shows
		KeyguardManager keyguard = (KeyguardManager) player.getSystemService(Context.KEYGUARD_SERVICE);
		// While the player runs, the keyguard is disabled.
		assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnDestroy(player);
		assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
	}

	@Test
	public void contentProviderServesContentFilesOnly() throws Exception {
		ContentResolver resolver = player.getContentResolver();
		Uri image = Uri.parse(CAM + "NC/images/lac.png");
		// The MIME type follows the file extension.
		assertEquals("image/png", resolver.getType(image));
		// The size served equals the file's size under getContentRoot, so the URI path maps to a
		// path below that root.
		assertEquals(new File(Player.getContentRoot(), "NC/images/lac.png").length(), resolver.openFileDescriptor(image, "r").getStatSize());

		File css = new File(Player.getContentRoot(), "lf/garam/css/main.css");
		css.getParentFile().mkdirs();
		Files.write(css.toPath(), "body {}".getBytes());
		// Only main.css exists on disk; asking for main.min.css still returns it, with the css
		// type, so the provider falls back from the .min name to the plain file.
		Uri min = Uri.parse(CAM + "lf/garam/css/main.min.css");
		assertEquals("text/css", resolver.getType(min));
		assertEquals(css.length(), resolver.openFileDescriptor(min, "r").getStatSize());

		File outside = new File(player.getCacheDir(), "outside.txt");
		Files.write(outside.toPath(), "x".getBytes());
		try {
			// The absolute path of a file in the cache folder, appended to the authority without
			// its trailing slash, must be refused with FileNotFoundException.
			resolver.openFileDescriptor(Uri.parse(CAM.substring(0, CAM.length() - 1) + outside.getAbsolutePath()), "r");
			throw new AssertionError("served a file outside the content folder");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void externalLinksOpenOtherAppsAndWarnWithoutNetwork() {
		// Calls the WebView client directly, as the WebView does for a link the page follows.
		WebViewClient client = shadowOf(player.webView).getWebViewClient();
		// Telephony is declared before the tel: link, which is expected to open the dialler.
		shadowOf(player.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		// true means the WebView does not load the link itself; an ACTION_VIEW intent is started
		// instead.
		assertTrue(client.shouldOverrideUrlLoading(player.webView, "https://www.example.org/"));
		Intent browser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/", browser.getDataString());
		client.shouldOverrideUrlLoading(player.webView, "tel:0562000000");
		assertEquals(Intent.ACTION_DIAL, shadowOf(player).getNextStartedActivity().getAction());
		// The mailto address becomes the first EXTRA_EMAIL entry and its subject query the subject
		// extra.
		client.shouldOverrideUrlLoading(player.webView, "mailto:office@example.org?subject=Visite");
		Intent mail = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("office@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Visite", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With no active network, the same web link starts nothing and a "Pas de connexion" dialog
		// is shown instead.
		shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		client.shouldOverrideUrlLoading(player.webView, "https://www.example.org/");
		assertEquals(null, shadowOf(player).getNextStartedActivity());
		assertEquals("Pas de connexion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
