package com.briravio.paysdesnestesDLFR;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;

import com.briravio.android.APlayer;
import com.briravio.android.LocationService;
import com.briravio.android.SoundPlayer;
import com.briravio.android.gles.ArMapRenderer;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.IdConstants;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.userlocator.IPosition;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The map, the GPS and the push as the player runs them, over a copy of the sample content: positions come from
 * the GPS provider of the device's location manager, pages from the player's own page server.
 */
@RunWith(Program.Runner.class)
public class MapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Player player;
	private LocationManager locations;
	private Object map;

	/** The player started as LaunchInfo.buildIntent starts it, with the location permission, once its portal is ready. */
	@Before
	public void start() throws Exception {
		Path from = new File("content/paysdesnestes").toPath();
		Path to = new File(tmp.newFolder(), "paysdesnestes").toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		player = Program.play(new Intent(RuntimeEnvironment.getApplication(), Player.class)
				.putExtra("appName", "paysdesnestes")
				.putExtra("appData", to.toString())
				.putExtra("appRemoteData", "http://127.0.0.1:1/paysdesnestes")
				.putExtra("version", "1")
				.putExtra("remoteCRCName", "paysdesnestes-DL-FR.CRC"));
		// the portal is refreshed once the page server's readiness handshake on localhost:5600 is done
		assertTrue("page server not ready", Program.settle(() -> portal().getValue(ContextKeys.COMPONENT_FACTORY) != null));
		locations = (LocationManager) player.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	private static PortalContext portal() {
		return (PortalContext) APlayer.pageLoader.getContext().getAttribute(ContextKeys.PORTAL_CONTEXT);
	}

	/** What a page script does with jsGo.go(url); returns the page the WebView gets. */
	private String go(String url) {
		return Program.turn(player, () -> Program.js(player, "jsGo", "go", url)).baseUrl;
	}

	/** Opens the map page, which starts the GPS and the map view; returns its HTML. */
	private String openMap() {
		String page = Program.turn(player, () -> Program.js(player, "jsGo", "go", "getMapPage")).data;
		assertTrue(Program.settle(() -> (map = ReflectionHelpers.getField(player, "mapRenderer")) != null));
		return page;
	}

	/** A fix from the GPS provider, in degrees. */
	private void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locations).simulateLocation(location);
	}

	private float mapField(String name) {
		return ((Number) ReflectionHelpers.getField(map, name)).floatValue();
	}

	/** The calls queued for the map view's GL thread (the native renderer runs them), emptied. */
	private List<String> mapCalls() {
		List<String> calls = new ArrayList<String>();
		Object queue = ReflectionHelpers.getField(map, "_glThreadCommandList");
		for (Object call; (call = ReflectionHelpers.callInstanceMethod(queue, "poll")) != null;) {
			Object[] args = ReflectionHelpers.getField(call, "args");
			calls.add(((Method) ReflectionHelpers.getField(call, "method")).getName() + (args == null ? "" : Arrays.toString(args)));
		}
		return calls;
	}

	@Test
	public void aGpsFixReachesThePortalAndTheMapInMapCoordinates() {
		openMap();
		fix(42.9482619, 0.3975554);
		assertTrue(Program.settle(() -> mapField("_fixState") == 5));

		IPosition position = portal().getUserLocatorContext().getPositionList(1).first();
		assertEquals(44255.7f, position.getCenterX(), 1);
		assertEquals(5304100f, position.getCenterY(), 1);
		assertEquals(44255.7f, mapField("_userPositionX"), 1);
		assertEquals(5304100f, mapField("_userPositionY"), 1);

		// no news from the GPS for longer than the no-fix delay: the map is told there is no fix
		ShadowSystemClock.advanceBy(Duration.ofSeconds(70));
		assertTrue(Program.settle(() -> mapField("_fixState") == 0));
	}

	@Test
	public void walkingEastGivesTheMapAHeadingOf90() {
		openMap();
		for (int i = 0; i < 3; i++) {
			fix(42.9482619, 0.3975554 + 0.001 * i);
		}
		assertTrue(Program.settle(() -> Math.abs(mapField("_userHeading") - 90) < 1));
	}

	@Test
	public void anArMapTornDownGetsNoMorePositions() {
		openMap();
		ArMapRenderer ar = new ArMapRenderer();
		ar.init(player, APlayer.portalConfig, 1, 1, (Box) APlayer.pageLoader.getContext().getAttribute(IdConstants.firstId));
		((LocationService) ReflectionHelpers.getStaticField(APlayer.class, "locationService")).setLocationView(ar);
		ar.onCppDestroy();

		fix(42.9482619, 0.3975554);
		assertTrue(Program.settle(() -> mapField("_fixState") == 5));
		assertEquals(0f, (float) ReflectionHelpers.getField(ar, "_userPositionX"), 0);
	}

	@Test
	public void theMapPageShowsTheLayersOfTheSelectedRoute() {
		go("selectRoute?id=80-tour-du-lac");
		assertTrue(openMap().contains("<body id=\"id_page_carte\""));

		// the layers the map page asks for (cm.svg), as the map view gets them and as a page script gets them
		String[] calls = new String[1];
		assertTrue(Program.settle(() -> (calls[0] = String.join("\n", mapCalls())).contains("glThreadSetSvg")));
		String layers = (String) Program.js(player, "jsGo", "getSVG", "cm.svg");
		for (String shown : new String[] { calls[0], layers }) {
			assertTrue(shown, shown.contains("<g onclick='tt:80-tour-du-lac'><polyline fill='none' stroke='#2a7ab0' stroke-width='5'"));
			assertTrue(shown, shown.contains("onclick='tt:30-lac-de-genos:0'") && shown.contains("onclick='tt:90-belvedere:0'"));
			assertTrue(shown, shown.contains("<polygon") && shown.contains("onclick='tt:30-eglise-de-sarrancolin:0'"));
		}
	}

	@Test
	public void aTooltipGivesThePoisNameAndPlace() {
		openMap();
		fix(42.9482619, 0.3975554);
		// "¤name¤x¤y"; the name is the feature's title (its key)
		String[] tip = ((String) Program.js(player, "jsGo", "getSVG", "tt.txt?id=30-lac-de-genos")).trim().split("\u00a4");
		assertEquals(4, tip.length);
		assertTrue(tip[1], tip[1].startsWith("30-lac-de-genos"));
		assertEquals("44200.0", tip[2]);
		assertEquals("5304100.0", tip[3]);
	}

	@Test
	public void theMapButtonsReachTheMapView() {
		openMap();
		// the native renderer reports its initialisation done
		((Handler) ReflectionHelpers.getField(map, "_initDoneHandler")).sendEmptyMessage(0);
		Program.settle(() -> true);
		// and is given the player's interface mode, the SVG that comes with the content
		File gui = new File(APlayer.portalConfig.getDataHome(), "conf/gui_map_fr.svg");
		assertTrue(gui.isFile());
		assertTrue(mapCalls().toString().contains("glThreadAddInterfaceModeWithFilePath[gui_map_fr, " + gui + ", "));

		Program.js(player, "mapManager", "zoomIn");
		Program.js(player, "mapManager", "zoomOut");
		Program.js(player, "mapManager", "refocus");
		Program.js(player, "mapManager", "setOrientationMode", 1);
		List<String> calls = new ArrayList<String>();
		assertTrue(Program.settle(() -> calls.addAll(mapCalls()) && calls.size() >= 4));
		calls.sort(null);
		assertEquals("[glThreadRefocus, glThreadSetCompassMode[1], glThreadZoomIn, glThreadZoomOut]", calls.toString());
	}

	@Test
	public void walkingIntoAZoneOpensItsPageWithThePushSoundAndVibration() {
		openMap();
		go("selectRoute?id=80-tour-du-lac");
		fix(42.9482619, 0.3975554);

		assertTrue(Program.settle(() -> Program.page(player).baseUrl.contains("id=30-lac-de-genos")));
		assertTrue(Program.page(player).baseUrl, Program.page(player).baseUrl.contains("pushed=true"));
		Object sound = ReflectionHelpers.getStaticField(SoundPlayer.class, "current");
		assertTrue(((String) ReflectionHelpers.getField(sound, "currentPath")).endsWith("/lf/garam/CuculusC.wav"));
		Vibrator vibrator = (Vibrator) player.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 0, 300, 100, 300, 1000, 300, 100, 300 }, shadowOf(vibrator).getPattern());
	}
}
