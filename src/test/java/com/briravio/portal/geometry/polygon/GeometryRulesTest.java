package com.briravio.portal.geometry.polygon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.briravio.portal.b.b.a.xml.XmlStructureLoader;
import com.briravio.portal.b.b.structure.StructureLoader;
import com.briravio.portal.cache.CacheFactory;
import com.briravio.portal.core.broker.Catalog;
import com.briravio.portal.core.broker.NameKey;
import com.briravio.portal.model.xml.Parser;
import com.briravio.portal.table.impl.DocumentLoader;
import com.briravio.portal.tree.geometry.Transform;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Distances and boxes of the sample features, over the feature store that PoiManager builds (CacheFactory). */
public class GeometryRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Catalog features() throws Exception {
		Path from = new File("content/paysdesnestes/internal").toPath();
		Path to = tmp.getRoot().toPath().resolve("internal");
		// Files.walk lists a directory before its contents. The root relativizes to "", so it and
		// every directory are created before their files are copied in.
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()));
			}
		}
		// These three constructors run only for their side effects, before CacheFactory.create.
		new XmlStructureLoader();
		new Parser();
		new DocumentLoader();
		// The store gets a copy and a fresh NC folder, so content/ itself is left alone.
		return new CacheFactory().create("pois", to.toString(), tmp.newFolder("NC").getPath(),
				StructureLoader.instance().load("content/paysdesnestes/conf/LocalCriteria.xml"), new NameKey("FR"));
	}

	/**
	 * The order is minX, minY, maxX, maxY.
	 */
	private static float[] box(Transform t) {
		return new float[] { t.getMinX(), t.getMinY(), t.getMaxX(), t.getMaxY() };
	}

	@Test
	public void distanceFromTheUserToAPointALineAndAPolygon() throws Exception {
		Catalog features = features();
		PolygonDistance distance = new PolygonDistance();

		// 200 m south of the lake: the lake point, and the route's nearest vertex; the church is out of reach
		distance.configure(44200, 5303900, 1000);
		// configure takes x, y and a limit in metres. From y 5303900 the lake point at 5304100 is
		// 200 away. The church's centre lies 3205 east, beyond 1000, so it gives -1.
		assertEquals(200, distance.evaluateCost(features.getPage("30-lac-de-genos"), features), 0.01);
		assertEquals(200, distance.evaluateCost(features.getPage("80-tour-du-lac"), features), 0.01);
		assertEquals(-1, distance.evaluateCost(features.getPage("30-eglise-de-sarrancolin"), features), 0);

		// 300 m south of the church's outline: measured to the centre of its box
		distance.configure(47405, 5302000, 1000);
		// 5302300 minus 5302000 is 300, to the centre of the church's box.
		assertEquals(300, distance.evaluateCost(features.getPage("30-eglise-de-sarrancolin"), features), 0.01);
		assertEquals(-1, distance.evaluateCost(features.getPage("30-lac-de-genos"), features), 0);
		// inside the church's box: 0 at its centre, none when its centre is beyond the limit
		distance.configure(47405, 5302300, 1000);
		// This position is the box centre exactly.
		assertEquals(0, distance.evaluateCost(features.getPage("30-eglise-de-sarrancolin"), features), 0);
		// The position is inside the box, but its centre is 20 and 15 away, 25 in all, beyond the
		// limit of 10.
		distance.configure(47385, 5302285, 10);
		assertEquals(-1, distance.evaluateCost(features.getPage("30-eglise-de-sarrancolin"), features), 0);
		// a page without geometry has no distance
		assertEquals(-1, distance.evaluateCost(features.getPage("10-homepage"), features), 0);
	}

	@Test
	public void boxesEncloseTheGeometry() throws Exception {
		Catalog features = features();

		// the box a route or an outline gives the map to fit, from its footprint, is the one of its index entry
		for (String key : new String[] { "80-tour-du-lac", "30-eglise-de-sarrancolin" }) {
			// A page's transform and its index entry's transform must give the same box.
			assertArrayEquals(key, box(features.getPage(key).getTransform()), box(features.getRef(key).getTransform()), 0);
		}
		assertArrayEquals(new float[] { 43500, 5303400, 45300, 5304900 }, box(features.getRef("80-tour-du-lac").getTransform()), 0);
		assertArrayEquals(new float[] { 47380, 5302280, 47430, 5302320 }, box(features.getRef("30-eglise-de-sarrancolin").getTransform()), 0);
		// a point's box is the point
		assertArrayEquals(new float[] { 44200, 5304100, 44200, 5304100 }, box(features.getRef("30-lac-de-genos").getTransform()), 0);
	}
}
