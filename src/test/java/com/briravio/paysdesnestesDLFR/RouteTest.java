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
import org.robolectric.shadows.ShadowToast;

@RunWith(Program.Runner.class)
public class RouteTest {
	private ContentServer server;

	@Before
	public void serve() throws Exception {
		server = Program.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static boolean downloaded(Player player, String route) {
		return (Boolean) Program.js(player, "routesDownloadManager", "isRouteDownloaded", route);
	}

	@Test
	public void routeIsDownloadedWithItsNotificationReopensMainOnItAndIsRemovedKeepingSharedFiles() {
		Player player = Program.start();
		File own = new File(Player.getContentRoot(), "NC/routes/lac-carte.png");
		File shared = new File(Player.getContentRoot(), "NC/routes/depart.png");
		assertFalse(own.exists());

		Program.js(player, "routesDownloadManager", "startDownload", "81-tour-des-villages", "Villages");
		Program.js(player, "routesDownloadManager", "startDownload", "80-tour-du-lac", "Tour du lac");
		assertEquals("0", Program.js(player, "routesDownloadManager", "getDownloadProgressPercent", "80-tour-du-lac"));
		Program.settle(() -> downloaded(player, "80-tour-du-lac") && downloaded(player, "81-tour-des-villages"));
		assertTrue(own.isFile() && shared.isFile());
		Program.settle(() -> ShadowToast.showedToast("Tour du lac : Parcours téléchargé"));
		NotificationManager notifications = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(notifications).getNotification("80-tour-du-lac".hashCode());
		assertEquals("Tour du lac : Parcours téléchargé", shadowOf(done).getContentText());

		Intent reopen = shadowOf(done.contentIntent).getSavedIntent();
		Intent next = Program.next(Robolectric.buildActivity(Main.class, reopen).setup().get());
		assertEquals("80-tour-du-lac", next.getStringExtra("targetIFOI"));
		Player again = Program.play(next);
		assertTrue(Program.page(again).baseUrl.startsWith("content://cam-674042316/getInfoFoi?id=80-tour-du-lac&"));

		Program.js(again, "routeRemoveDialog", "doIt", "80-tour-du-lac");
		Program.settle(() -> !own.exists());
		assertFalse(downloaded(again, "80-tour-du-lac"));
		assertTrue(shared.isFile());
	}
}
