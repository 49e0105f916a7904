/*
 * Boots the portal the way the player does, but step by step: content() copies the sample content
 * into a fresh temporary folder, and boot() loads the launcher's extras into AppConfig, builds the
 * server through getHost(), then sets the locale and refreshes the portal. The tests then query
 * the feature store, follow the URL history, or edit the copied settings before booting to check
 * how bad or missing values are handled. serve() fetches a page through the page loader's
 * callback, and keys() turns a query result into a sorted set of keys that can be compared as one
 * string. Each test boots again, so the static APlayer fields hold that test's boot.
 */
package com.briravio.application.paysdesnestes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.briravio.android.APlayer;
import com.briravio.android.AppConfig;
import com.briravio.page.PoiDataCache;
import com.briravio.page2.LanguageManager;
import com.briravio.portal.CategoryFilter;
import com.briravio.paysdesnestesDLFR.Player;
import com.briravio.portal.ContextKeys;
import com.briravio.portal.PathConfig;
import com.briravio.portal.PortalContext;
import com.briravio.portal.core.HandlerBootstrap;
import com.briravio.portal.core.IdConstants;
import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.core.broker.BrokerException;
import com.briravio.portal.filter2.FilterSpec;
import com.briravio.portal.filter2.Filters;
import com.briravio.portal.filter2.IntMaskFilter;
import com.briravio.portal.gml.geometry.Box;
import com.briravio.portal.history.UrlHistoryUtils;
import com.briravio.portal.table.Sized;
import com.briravio.portal.table.ValueIterator;
import com.briravio.portal.tree.TreeMeta;
import com.briravio.server.handler.ResponseCallback;
import com.briravio.server.log.CamLogger;
import com.briravio.server.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The portal booted from a copy of the sample content the way the player boots it: AppConfig reads the launcher's
 * extras, getHost() builds the in-memory server with every component, then LocaleBridge.onServerReady sets the
 * locale and refreshes the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalBootTest {
	/**
	 * Names the content folder, its settings file and the CRC file name given to AppConfig.
	 */
	private static final String APP = "paysdesnestes";

	/**
	 * Each test gets a new folder that is deleted afterwards, so edits to a copy never reach
	 * content/ or another test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A copy of content/paysdesnestes, as the launcher leaves it in the working folder. */
	private File content() throws Exception {
		// Relative, so it resolves against the working directory the tests run in.
		Path from = new File("content/" + APP).toPath();
		Path to = new File(tmp.newFolder(), APP).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists each directory before anything inside it, so a directory is created
			// before files are copied into it; its first path is from itself, which relativizes to
			// "" and creates to.
			for (Path p : (Iterable<Path>) files::iterator) {
				// Rebuilds the path under to from its part under from, for example
				// conf/paysdesnestes.properties.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					// Files.copy throws if the target exists, which cannot happen in a new folder.
					Files.copy(p, target);
				}
			}
		}
		return to.toFile();
	}

	/** Boots the portal over the data folder and returns it once refreshed. */
	private static PortalContext boot(File data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class)
				.putExtra("appName", APP)
				.putExtra("appData", data.getPath())
				.putExtra("appRemoteData", "http://127.0.0.1:1/" + APP)
				.putExtra("version", "1")
				.putExtra("remoteCRCName", APP + "-DL-FR.CRC");
		// get() without setup() builds the activity but runs none of its lifecycle, so the lines
		// below stand in for the start of onCreate.
		Player player = Robolectric.buildActivity(Player.class, intent).get();
		// what APlayer.onCreate does before the server starts
		Logger.setInstance(new CamLogger(false));
		// The controller and the loaded AppConfig must be in place before getHost() below builds
		// the server.
		APlayer.pageOpener.setController(player);
		APlayer.portalConfig = new AppConfig();
		APlayer.portalConfig.load(intent.getExtras());

		// After getHost(), APlayer.pageLoader has the servlet context read next.
		assertNotNull(player.getHost());

		// what LocaleBridge.onServerReady does
		javax.servlet.ServletContext context = APlayer.pageLoader.getContext();
		PortalContext portal = (PortalContext) context.getAttribute(ContextKeys.PORTAL_CONTEXT);
		PathConfig paths = (PathConfig) portal.getValue(ContextKeys.PATH_CONFIG);
		// The locale is set before the refresh, so the refreshed portal reads the French
		// configuration.
		HandlerBootstrap.setupLocale(context, new Locale("fr"), paths.getConfDir());
		portal.refresh();
		return portal;
	}

	/**
	 * The anonymous callback can only write into a final holder, hence the one-element array. The
	 * page is read straight after the call, so this returns content only if the callback ran
	 * before serveSvgLater returned; otherwise it returns null.
	 */
	private static String serve(String url) {
		final String[] page = new String[1];
		APlayer.pageLoader.serveSvgLater(APlayer.portalConfig.getCamPath() + url, new ResponseCallback() {
			public void onContent(String content) {
				page[0] = content;
			}
		});
		return page[0];
	}

	/**
	 * A TreeSet sorts the keys and merges duplicates, so toString gives the same bracketed,
	 * comma-separated order whatever order the query returns them in.
	 */
	private static Set<String> keys(Sized result) {
		Set<String> keys = new TreeSet<String>();
		for (ValueIterator it = result.iterator(); it.hasNext();) {
			keys.add(it.nextValue().getKey());
		}
		return keys;
	}

	@Test
	public void bootsFromTheSampleContentAndReportsReady() throws Exception {
		PortalContext portal = boot(content());

		assertEquals("FR", portal.getParameter("languages"));
		// The count passed is the tree's own size, and 24 structures are expected back.
		assertEquals(24, portal.getCategoryTree().getStructures(portal.getCategoryTree().size()).length);
		// ready: the page changer and the URL history are in place, the texts come from the bundle
		assertNotNull(portal.getValue(APlayer.portalState));
		assertNotNull(APlayer.history);
		assertEquals("Accueil", LanguageManager.translateKey("menu.home.title"));
		assertTrue(serve("getInfoFoi?id=10-homepage").contains("id_page_accueil"));
	}

	@Test
	public void findsAFeatureByKeyAndByCategory() throws Exception {
		Broker broker = boot(content()).getProfileDatabase();

		TreeMeta lake = broker.getPage("30-lac-de-genos");
		assertEquals(30, lake.getWeight());
		assertEquals("Lac de Génos-Loudenvielle", broker.getRef("30-lac-de-genos").getName());

		FilterSpec sites = broker.getSchema().getCategory();
		// Keeps only category 30; every expected key carries the 30- prefix.
		sites.getFilters().setFilter(new IntMaskFilter(new int[] { 30 }), true);
		assertEquals("[30-eglise-de-sarrancolin, 30-lac-de-genos, 30-lac-oredon, 30-pic-du-midi, 30-refuge-campana]",
				keys(broker.query(sites)).toString());
	}

	@Test
	public void theSelectedRouteKeepsOnlyTheFeaturesItNames() throws Exception {
		Broker broker = boot(content()).getProfileDatabase();
		// what BasePageSession.createDataLoader builds when a route is selected
		PoiDataCache route = new PoiDataCache(broker.getRef("80-tour-du-lac"), broker);

		FilterSpec all = route.getSchema().getCategory();
		// With this filter enabled, the route's query returns the route itself, its two sites, its
		// comment and its two steps.
		all.getFilters().setFilter(Filters.BITMAP_FILTER, true);
		assertEquals("[30-eglise-de-sarrancolin, 30-lac-de-genos, 600-commentaire-lac, 80-tour-du-lac, 90-belvedere, 90-depart-du-lac]",
				keys(route.query(all)).toString());
		assertEquals("Belvédère", route.getRef("90-belvedere").getName());
		// A page that exists in the full store but is outside the route must throw
		// BrokerException.
		try {
			route.getPage("20-decouvrir");
			fail("a page the route does not name");
		} catch (BrokerException expected) {
		}
	}

	@Test
	public void historyGivesBackThePreviousUrl() throws Exception {
		boot(content());

		serve("getInfoFoi?id=10-homepage");
		serve("getInfoFoi?id=30-lac-de-genos");

		// what the back button (JSPageChanger.goBack) asks for
		String back = UrlHistoryUtils.buildUrl(APlayer.history, null);
		// The back URL is the earlier of the two pages served, with a TS parameter and gb=1 at the
		// end.
		assertTrue(back, back.startsWith("./getInfoFoi?id=10-homepage&TS="));
		assertTrue(back, back.endsWith("&gb=1"));
	}

	@Test
	public void aKeyThatNamesNoFeatureIsNotFound() throws Exception {
		Broker broker = boot(content()).getProfileDatabase();

		// Covers a known category with an unknown name, an unknown category, and a key with no
		// category prefix; fail(key) names the one that was found.
		for (String key : new String[] { "30-absent", "999-absent", "absent" }) {
			try {
				broker.getPage(key);
				fail(key);
			} catch (BrokerException expected) {
			}
			try {
				broker.getRef(key);
				fail(key);
			} catch (BrokerException expected) {
			}
		}
	}

	@Test
	public void packagedContentIsReadLikeTheFolder() throws Exception {
		File data = content();
		File pois = new File(data, "internal/FR/pois");
		// Packs the headers and ifois folders into h.cam inside the pois folder, then deletes the
		// folders, so the boot can find these files only in the archive.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(pois, "h.cam")))) {
			for (String folder : new String[] { "headers", "ifois" }) {
				Path root = new File(pois, folder).toPath();
				try (Stream<Path> files = Files.walk(root)) {
					// Only regular files become entries, and separators are turned into '/', so
					// names read the same on every platform.
					for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
						zip.putNextEntry(new ZipEntry(folder + "/" + root.relativize(p).toString().replace(File.separatorChar, '/')));
						zip.write(Files.readAllBytes(p));
						zip.closeEntry();
					}
				}
				// Runs after the walk's stream is closed; the archive stays open because it is
				// written beside the deleted folder, not inside it.
				deleteTree(root);
			}
		}

		Broker broker = boot(data).getProfileDatabase();

		// The same answers as from the plain folder show that the archive is read in its place.
		assertEquals(30, broker.getPage("30-lac-de-genos").getWeight());
		assertEquals("Tour du lac", broker.getRef("80-tour-du-lac").getName());
		FilterSpec sites = broker.getSchema().getCategory();
		sites.getFilters().setFilter(new IntMaskFilter(new int[] { 30 }), true);
		assertEquals("[30-eglise-de-sarrancolin, 30-lac-de-genos, 30-lac-oredon, 30-pic-du-midi, 30-refuge-campana]",
				keys(broker.query(sites)).toString());
	}

	private static void deleteTree(Path root) throws Exception {
		try (Stream<Path> files = Files.walk(root)) {
			// Sorting in reverse puts each path after its parent, for example headers/a before
			// headers, so every directory is empty when it is deleted.
			files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	@Test
	public void aMissingOrMalformedSettingsFileStopsTheBoot() throws Exception {
		File data = content();
		File settings = new File(data, "conf/" + APP + ".properties");

		// a radius that is not a number: the refresh that registers the feature store fails
		Files.write(settings.toPath(), "POIRequestRadius=loin\n".getBytes("ISO-8859-1"), StandardOpenOption.APPEND);
		try {
			// The number error must escape boot() itself, not be caught on the way.
			boot(data);
			fail("booted with POIRequestRadius=loin");
		} catch (NumberFormatException expected) {
		}

		// no settings: no languages, so the look and feel cannot be configured
		settings.delete();
		try {
			boot(data);
			fail("booted without " + settings);
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void categoryIdListsWithASpaceAfterEachCommaAreRead() throws Exception {
		File data = content();
		// Appended after the existing lines, these values replace any earlier ones for the same
		// keys.
		Files.write(new File(data, "conf/" + APP + ".properties").toPath(), ("catIdsToAvoidClickOnMap=30, 90\n"
				+ "catIdsToAvoidShowOnMap=30, 90\ncatIdsToAvoidInAroundMe=30, 90\nPOIsTopCatIds=30, 90\n").getBytes("ISO-8859-1"),
				StandardOpenOption.APPEND);
		CategoryFilter filter = (CategoryFilter) boot(data).getValue(ContextKeys.CATEGORY_FILTER);

		// 90 is listed, so it is neither clickable nor shown; 80 is not listed, so it is both.
		assertFalse(filter.isClickableOnMap(90));
		assertTrue(filter.isClickableOnMap(80));
		assertFalse(filter.getShowOnMapFilter().accepts(90));
		assertTrue(filter.getShowOnMapFilter().accepts(80));
	}

	@Test
	public void malformedOrMissingMapBoundsAreTakenFromTheFeatures() throws Exception {
		File data = content();
		File carto = new File(data, "conf/cartoConf.properties");
		// Expected minX, minY, maxX, maxY, in the order that extent() returns them.
		float[] features = { 43500, 5302280, 47430, 5305000 };

		// Written without APPEND, so the file holds only these four lines, and minX is not a
		// number.
		Files.write(carto.toPath(), "minX=ouest\nminY=5300000\nmaxX=50240\nmaxY=5307680\n".getBytes("ISO-8859-1"));
		boot(data);
		// the map extent encloses the boxes of the geolocated features, and is kept for the next start
		assertArrayEquals(features, extent(), 0);
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(carto)) {
			saved.load(in);
		}
		// The saved values are written in float form, 43500 becoming "43500.0".
		assertEquals("43500.0", saved.getProperty("minX"));
		assertEquals("5305000.0", saved.getProperty("maxY"));

		// With the file gone, the second boot must compute the same extent from the features
		// again.
		carto.delete();
		PortalContext portal = boot(data);
		assertArrayEquals(features, extent(), 0);
		assertEquals("0.0", portal.getParameter("uinitialCenterX"));
	}

	private static float[] extent() {
		// The booted server keeps the map's box as this context attribute.
		Box box = (Box) APlayer.pageLoader.getContext().getAttribute(IdConstants.firstId);
		return new float[] { box.getMinX(), box.getMinY(), box.getMaxX(), box.getMaxY() };
	}
}
