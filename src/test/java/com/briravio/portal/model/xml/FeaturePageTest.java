/*
 * Reads the sample feature pages with the model.xml Parser and checks the values the broker takes
 * from them: title, name, topics by position and by id, link lists, media, and point or line
 * geometry. Hand-written pages then check coordinates laid out over several lines, and the
 * parser's refusals, each of which must throw RegistryException.
 */
package com.briravio.portal.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.tree.Tree;
import com.briravio.portal.tree.TreeProvider;
import com.briravio.portal.tree.geometry.Frame;
import com.briravio.portal.tree.geometry.Orderable;
import com.briravio.portal.tree.geometry.Vertex;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Feature pages as the broker reads them (PageCache.getRef through the default TreeProvider, the model.xml Parser). */
public class FeaturePageTest {
	/**
	 * Folder of the French sample pages; a page's key plus .xml is its file name.
	 */
	private static final String IFOIS = "content/paysdesnestes/internal/FR/pois/ifois/";

	private static Tree read(String key) throws Exception {
		// A Parser is constructed before TreeProvider.instance() is used, the same setup as for
		// every page loaded here.
		new Parser();
		return TreeProvider.instance().load(IFOIS + key + ".xml");
	}

	@Test
	public void readsTopicsLinksMediaAndGeometryOfAFeaturePage() throws Exception {
		Tree lake = read("30-lac-de-genos");

		assertEquals("30-lac-de-genos", lake.getTitle());
		// getDepth gives 30, the same number as the key's 30 prefix.
		assertEquals(30, lake.getDepth());
		assertEquals("Lac de Génos-Loudenvielle", lake.getName());
		// topics by position, as the POI page reads them, and by id, as the category slots name them
		assertTrue(lake.getChild(1).getValue().startsWith("Le lac, créé en 1992"));
		assertEquals("Route du Lac, 65510 Loudenvielle", lake.getChild(2).getValue());
		assertEquals("accueil@vallee-du-louron.com", lake.getChild(5).getValue());
		// findById looks a topic up by its id, while getChild goes by position.
		assertEquals("Baignade et promenade", lake.findById(6).getValue());
		// link lists by position, media by id
		assertEquals("600-commentaire-lac", lake.getNodes(1).getItem(0).getLabel());
		assertEquals("700-video-lac", lake.getNodes(2).getItem(0).getLabel());
		// getInfo goes by media id: id 3 is the image and id 1 the slideshow.
		assertEquals("/images/lac.png", lake.getInfo(3).getTitle());
		assertEquals("diaporama.swf", lake.getInfo(1).getTitle());
		// a geolocated point
		assertTrue(lake.getRoot().isVisible());
		// A point page's geometry is a Vertex, and a route's is a Frame.
		Vertex spot = (Vertex) lake.getChildren();
		assertEquals(44200, spot.getX(), 0);
		assertEquals(5304100, spot.getY(), 0);

		Frame route = (Frame) read("80-tour-du-lac").getChildren();
		// The route line has 5 vertices; the last, index 4, has x 45300, the east edge of the
		// route's box in GeometryRulesTest.
		assertEquals(5, route.size());
		assertEquals(45300, route.getX(4), 0);
	}

	@Test
	public void readsCoordinatesLaidOutOnLinesOfTheirOwn() throws Exception {
		// Coordinates on lines of their own, with newlines and leading spaces, still parse: 2
		// pairs give 2 vertices.
		Frame route = (Frame) footprint("<LineString srsName='EPSG:3857'><coordinates>\n      43500,5303400\n      43900,5303800\n    </coordinates></LineString>");
		assertEquals(2, route.size());
		assertEquals(43900, route.getX(1), 0);
		assertEquals(5303800, route.getY(1), 0);
		Vertex spot = (Vertex) footprint("<Point srsName='EPSG:3857'><coordinates>\n      44200,5304100\n    </coordinates></Point>");
		assertEquals(5304100, spot.getY(), 0);
	}

	private static Orderable footprint(String geometry) throws Exception {
		// Wraps the geometry in a minimal page: an id, a category, a name, the footprint and one
		// topic.
		String page = "<ifoi fid='1-a' catId='1' geoloc='true'><name>A</name><footprint>" + geometry
				+ "</footprint><topics><sTopic key='a' id='1' value='v'/></topics></ifoi>";
		// Parser.load reads straight from a stream, without going through TreeProvider.
		return new Parser().load(new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8))).getChildren();
	}

	@Test
	public void refusesMalformedOrUnexpectedElements() {
		String topics = "<topics><sTopic key='a' id='1' value='v'/></topics>";
		String[] pages = {
				// not closed
				"<ifoi fid='1-a' catId='1' geoloc='false'><name>A</name>" + topics,
				// no name
				"<ifoi fid='1-a' catId='1' geoloc='false'>" + topics + "</ifoi>",
				// an element the page format does not have
				"<ifoi fid='1-a' catId='1' geoloc='false'><name>A</name><topics><xTopic key='a' id='1' value='v'/></topics></ifoi>",
				// a topic without its value
				"<ifoi fid='1-a' catId='1' geoloc='false'><name>A</name><topics><sTopic key='a' id='1'/></topics></ifoi>",
				// a point without coordinates
				"<ifoi fid='1-a' catId='1' geoloc='true'><name>A</name><footprint><Point></Point></footprint>" + topics + "</ifoi>" };
		// fail throws an AssertionError, which the catch does not take, so the first page accepted
		// ends the test.
		for (String page : pages) {
			try {
				new Parser().load(new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8)));
				fail("accepted " + page);
			} catch (RegistryException expected) {
			}
		}
	}
}
