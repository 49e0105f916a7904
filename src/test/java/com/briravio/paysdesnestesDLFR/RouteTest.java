/*
 * Follows a route download from the player's bridge to the files on disk, the completion toast and
 * notification, and then its removal from the settings page. The content server is started before
 * each test and stopped after it. The player is started inside the test from a Main intent that
 * names the route, and bridge calls go through Program.js as a page script's would. Waits on
 * background work use Program.settle, which runs the main looper for up to 30 s.
 */
package com.briravio.paysdesnestesDLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import contentserver.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(Program.Runner.class)
public class RouteTest {
	private static final String CAM = "content://cam-674042316/";
	/**
	 * The script call a settings page holds for this downloaded route; its absence after removal
	 * shows the page was rebuilt.
	 */
	private static final String DELETE = "javascript:showPopupDeleteRoute('80-tour-du-lac');";

	private ContentServer server;

	@Before
	public void serve() throws Exception {
		server = Program.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Casts the bridge's answer to Boolean; settle calls it again and again until both downloads
	 * end.
	 */
	private static boolean downloaded(Player player, String route) {
		return (Boolean) Program.js(player, "routesDownloadManager", "isRouteDownloaded", route);
	}

	@Test
	public void routeIsDownloadedWithItsNotificationReopensMainOnItAndIsRemovedKeepingSharedFiles() {
		// with the content installed, a notification that outlived its process starts the first player of a new
		// one on its route
		Program.next(Program.main());
		// targetIFOI names the page Main passes on, so the player opens on the route instead of
		// the homepage.
		Intent notified = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("targetIFOI", "80-tour-du-lac");
		Player player = Program.play(Program.next(Robolectric.buildActivity(Main.class, notified).setup().get()));
		assertTrue(Program.page(player).baseUrl.startsWith(CAM + "getInfoFoi?id=80-tour-du-lac&"));
		Program.turn(player, () -> Program.js(player, "jsGo", "go", "getInfoFoi?id=10-homepage"));
		// Opening the route page again through jsGo makes it the open page when the download ends.
		Program.turn(player, () -> Program.js(player, "jsGo", "go", "getInfoFoi?id=80-tour-du-lac"));
		File own = new File(Player.getContentRoot(), "NC/routes/lac-carte.png");
		File shared = new File(Player.getContentRoot(), "NC/routes/depart.png");
		// The route's own image is absent before the download.
		assertFalse(own.exists());

		Program.js(player, "routesDownloadManager", "startDownload", "81-tour-des-villages", "Villages");
		// Two downloads are started, the second while the first runs; right after starting, the
		// later one's progress reads "0", as a String.
		Program.js(player, "routesDownloadManager", "startDownload", "80-tour-du-lac", "Tour du lac");
		assertEquals("0", Program.js(player, "routesDownloadManager", "getDownloadProgressPercent", "80-tour-du-lac"));
		// settle's result is ignored here; the next assertion fails if either download did not
		// finish within 30 s.
		Program.settle(() -> downloaded(player, "80-tour-du-lac") && downloaded(player, "81-tour-des-villages"));
		assertTrue(own.isFile() && shared.isFile());
		Program.settle(() -> ShadowToast.showedToast("Tour du lac : Parcours téléchargé"));
		// the open route page is loaded again with its downloaded files
		assertTrue(Program.settle(() -> "javascript:jsGo.go('getInfoFoi?id=80-tour-du-lac')".equals(shadowOf(player.webView).getLastLoadedUrl())));
		NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are posted with the route id's hashCode as their id.
		Notification done = shadowOf(notifications).getNotification("80-tour-du-lac".hashCode());
		assertEquals("Tour du lac : Parcours téléchargé", shadowOf(done).getContentText());

		// The notification's pending intent reopens Main, which passes targetIFOI on to the next
		// player.
		Intent reopen = shadowOf(done.contentIntent).getSavedIntent();
		Intent next = Program.next(Robolectric.buildActivity(Main.class, reopen).setup().get());
		assertEquals("80-tour-du-lac", next.getStringExtra("targetIFOI"));
		Player again = Program.play(next);
		assertTrue(Program.page(again).baseUrl.startsWith(CAM + "getInfoFoi?id=80-tour-du-lac&"));

		// removed from the settings page, which is loaded again without it
		assertTrue(Program.turn(again, () -> Program.js(again, "jsGo", "go", "getInfoFoi?id=500-parametres")).data.contains(DELETE));
		ShadowWebView.LoadDataWithBaseURL settings = Program.turn(again, () -> Program.js(again, "routeRemoveDialog", "doIt", "80-tour-du-lac"));
		assertTrue(settings.baseUrl.startsWith(CAM + "getInfoFoi?id=500-parametres"));
		assertFalse(settings.data.contains(DELETE));
		// The files are deleted after the page reload, so the test waits for the route's own file
		// to go while the file named shared must stay.
		Program.settle(() -> !own.exists());
		assertFalse(downloaded(again, "80-tour-du-lac"));
		assertTrue(shared.isFile());
	}
}
