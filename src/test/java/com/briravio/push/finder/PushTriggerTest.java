/*
 * Runs a PoiFinder built by its factory over a temporary copy of the sample content, with a
 * command sink that records each pushed URL. Each test then moves the position or waits on a
 * rewritten daily rule, and checks what was pushed. copyContent runs before each test, then
 * finder() loads the route and resumes.
 */
package com.briravio.push.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briravio.cache.state.Position;
import com.briravio.portal.PathConfig;
import com.briravio.portal.b.b.a.xml.XmlStructureLoader;
import com.briravio.portal.core.CommandSink;
import com.briravio.portal.model.xml.Parser;
import com.briravio.portal.table.impl.DocumentLoader;
import com.briravio.server.log.CamLogger;
import com.briravio.server.log.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The POI finder as a selected route starts it (BasePageSession: PoiFinderFactory, then load with the route's
 * first ring), over the sample push triggers (conf/PushLocalCriteria.xml, internal/pa).
 */
public class PushTriggerTest {
	/** What BasePageSession.collectIds gives for the route 80-tour-du-lac. */
	private static final List<String> ROUTE = Arrays.asList("80-tour-du-lac", "90-depart-du-lac", "30-lac-de-genos", "90-belvedere");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * URLs the sink received, with any trailing timestamp removed so the assertions can compare
	 * fixed strings.
	 */
	private final List<String> pushed = new ArrayList<String>();
	private File app;

	@Before
	public void copyContent() throws Exception {
		// The loader and parser instances are discarded, so only what their constructors do
		// matters here.
		Logger.setInstance(new CamLogger(false));
		new XmlStructureLoader();
		new Parser();
		new DocumentLoader();
		Path from = new File("content/paysdesnestes").toPath();
		app = new File(tmp.getRoot(), "paysdesnestes");
		// Files.walk lists a folder before its contents, so Files.copy creates each folder (empty)
		// before the files go into it. The first path is the source root itself, which creates
		// app.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				if (!p.toString().contains("/NC/") && !p.toString().contains("/lf/")) {
					Files.copy(p, app.toPath().resolve(from.relativize(p).toString()));
				}
			}
		}
	}

	private PoiFinder finder() {
		PathConfig paths = new PathConfig();
		paths.prepare("", "paysdesnestes", app.getAbsolutePath(), "garam");
		CommandSink sink = new CommandSink() {
			public boolean dispatchCommand(String command) {
				return true;
			}

			public boolean dispatchRaw(String url) {
				// For example, "…&pushed=true&TS=1712" becomes "…&pushed=true".
				pushed.add(url.replaceAll("&TS=\\d+$", ""));
				return true;
			}
		};
		PoiFinder finder = (PoiFinder) PoiFinderFactory.getInstance().create(paths, null, null, 1000, null, Float.MAX_VALUE,
				"go?url=getInfoFoi&id=#ID", null, 0, sink);
		// The route's ids are loaded and the finder resumed before any position is set.
		finder.load(ROUTE);
		finder.resume();
		return finder;
	}

	private static void walkTo(PoiFinder finder, float x, float y) {
		finder.getState().getPosition().setPosition(new Position(x, y, 0));
	}

	@Test
	public void walkingIntoAZonePushesItsPageOnce() {
		PoiFinder finder = finder();

		// This first point is outside every zone, so nothing is pushed. The next point is inside
		// the zone of 30-lac-de-genos.
		walkTo(finder, 44200, 5303900);
		assertEquals(0, pushed.size());
		walkTo(finder, 44250, 5304150);
		assertEquals(Arrays.asList("go?url=getInfoFoi&id=30-lac-de-genos&pushed=true"), pushed);

		// out of the zone and back in: not again
		walkTo(finder, 44200, 5303900);
		// Leaving the zone and coming back in does not push the page again.
		walkTo(finder, 44150, 5304050);
		assertEquals(1, pushed.size());
	}

	@Test
	public void aDailyTriggerFiresAtItsTimeAndNotBefore() throws Exception {
		// the belvedere's daily sunset rule, moved to 3 s from now (its first day yesterday)
		long at = System.currentTimeMillis() / 1000 * 1000 + 3000;
		File rule = new File(app, "internal/pa/ifois/1-90-belvedere.xml");
		String xml = new String(Files.readAllBytes(rule.toPath()), StandardCharsets.UTF_8);
		// The rule's start is set to `at` minus one day, in local time. Its daily hour then falls
		// at `at` today.
		Files.write(rule.toPath(), xml.replace("2024-06-21T21:00", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.format(new Date(at - 86400000L))).getBytes(StandardCharsets.UTF_8));

		finder();
		// `at` lies 2 to 3 seconds after it was computed, so nothing should be pushed after 1.5 s.
		Thread.sleep(1500);
		assertEquals(0, pushed.size());
		// Polls every 50 ms, for up to 5 s past `at`.
		while (pushed.isEmpty() && System.currentTimeMillis() < at + 5000) {
			Thread.sleep(50);
		}
		// The push must not come before its time.
		assertTrue(System.currentTimeMillis() >= at);
		assertEquals(Arrays.asList("go?url=getInfoFoi&id=90-belvedere&pushed=true"), pushed);
	}
}
