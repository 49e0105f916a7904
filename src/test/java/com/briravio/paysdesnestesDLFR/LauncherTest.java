/*
 * Drives the launcher activity Main through the Program helpers against a content server started
 * before each test. The network state is faked through the shadow ConnectivityManager, and the
 * launcher's alert dialogs are answered by clicking their buttons. For each launch, the test
 * checks the intent Program.next gives, which must name the Player and point at a data folder
 * holding the downloaded manifest.
 */
package com.briravio.paysdesnestesDLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;

import contentserver.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(Program.Runner.class)
public class LauncherTest {
	private ContentServer server;

	@Before
	public void serve() throws Exception {
		server = Program.serve();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static void network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null info stands for no active network at all.
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	private static NetworkInfo mobile(boolean roaming) {
		// A connected, available mobile network. Only the roaming flag set below differs between
		// the two network cases.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
				true, NetworkInfo.State.CONNECTED);
		info.setRoaming(roaming);
		return info;
	}

	private static AlertDialog dialog(String title) {
		// The result of settle is ignored: if no dialog appears, the test fails on the title check
		// below instead.
		Program.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posts before the test checks its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertStartsThePlayer(Intent next) {
		assertEquals(Player.class.getName(), next.getComponent().getClassName());
		// The manifest in appData shows that the download finished before the player was started.
		assertTrue(new File(next.getStringExtra("appData"), "paysdesnestes-DL-FR.CRC").isFile());
	}

	@Test
	public void firstInstallDownloadsTheContentAndStartsThePlayerOnTheHomePageThenFindsItUpToDate() {
		Intent next = Program.next(Program.main());
		assertStartsThePlayer(next);
		assertEquals("paysdesnestes", next.getStringExtra("appName"));
		// The remote address the launcher passes on is pinned to port 8765.
		assertEquals("http://127.0.0.1:8765/paysdesnestes", next.getStringExtra("appRemoteData"));
		assertEquals("paysdesnestes-DL-FR.CRC", next.getStringExtra("remoteCRCName"));

		Player player = Program.play(next);
		assertTrue(Program.page(player).baseUrl.startsWith("content://cam-674042316/getInfoFoi?id=10-homepage&"));
		assertTrue(Program.page(player).data.contains("<body id=\"id_page_accueil\""));
		assertTrue(Program.page(player).data.contains("<div class=\"page_title\">Pays des Nestes</div>"));

		// A second launch finds the content up to date, says so in a toast and still starts the
		// player.
		assertStartsThePlayer(Program.next(Program.main()));
		assertEquals("Les données sont à jour.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noNetworkEndsTheAppWithoutContentAndStartsThePlayerWithIt() {
		network(null);
		Main main = Program.main();
		AlertDialog dialog = dialog("Aucune connexion");
		// With no network on a first run, confirming the dialog finishes Main and kills the
		// process.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Once content has been downloaded over a mobile network without roaming, a later launch
		// with no network still starts the player and warns that updates are skipped.
		network(mobile(false));
		Program.next(Program.main());
		network(null);
		assertStartsThePlayer(Program.next(Program.main()));
		assertEquals("Pas de connexion : les mises à jour ne sont pas recherchées.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roamingAsksFirstAndRetryGoesOnWithTheDownload() {
		network(mobile(true));
		Main main = Program.main();
		// Roaming brings up a dialog first, and its positive button goes on with the download.
		click(dialog("Itinérance"), DialogInterface.BUTTON_POSITIVE);
		assertStartsThePlayer(Program.next(main));
	}
}
