/*
 * Checks that CartoConfReader turns the sample cartoConf.xml into a tile set catalog whose scales
 * answer by pixel size, and that it refuses broken or unexpected XML with RegistryException.
 */
package com.briravio.portal.k.b.cartoconf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.briravio.portal.geometry2.Point2D;
import com.briravio.portal.registry.RegistryException;
import com.briravio.portal.render.filter.tileset.Tile;
import com.briravio.portal.render.filter.tileset.TileSet;
import com.briravio.portal.render.filter.tileset.TileSetCatalog;

import java.io.StringReader;

import org.junit.Test;

public class CartoConfReaderTest {

	@Test
	public void readsLayersAndScalesOfTheSampleCartoConf() throws Exception {
		TileSetCatalog catalog = new CartoConfReader().load("content/paysdesnestes/conf/", "content/paysdesnestes/conf/cartoConf.xml");

		TileSet fond = catalog.findTileSet("fond");
		assertEquals(1, catalog.getTileSets().length);
		assertEquals(2, fond.getDimensions().length);
		// 10 map units a pixel: only the first scale, whose band is its pixel size plus or minus 0.1 %
		Tile[] tiles = fond.findTiles(new Point2D(10, 10));
		assertEquals(1, tiles.length);
		// 40000 + 4 × 2560 = 50240 and 5300000 + 3 × 2560 = 5307680, so the tile spans 4 by 3
		// blocks of 2560 map units.
		assertArrayEquals(new double[] { 40000, 5300000 + 3 * 2560, 40000 + 4 * 2560, 5300000 }, tiles[0].getBounds(), 0);
		// the second scale's explicit range covers 3.9 to 5.5 units a pixel
		assertEquals(1, fond.findTiles(new Point2D(5, 5)).length);
		// 7 units a pixel falls in neither band, and findTiles gives null rather than an empty
		// array.
		assertNull(fond.findTiles(new Point2D(7, 7)));
	}

	@Test
	public void refusesMalformedAndUnexpectedXml() {
		// Each document is wrong in one way: the first is never closed, the second has a scale
		// outside any layer, the third has a mustRead value that is neither true nor false.
		String[] documents = {
				"<cartoConf srs='EPSG:3857'><layer name='a'><rootRepository>t</rootRepository>",
				"<cartoConf srs='EPSG:3857'><scale/></cartoConf>",
				"<cartoConf srs='EPSG:3857'><layer name='a'><rootRepository>t</rootRepository><scale mimeType='m' extension='e' namingScheme='n' mustRead='maybe'>"
						+ "<relativeRepository>z</relativeRepository></scale></layer></cartoConf>" };
		for (String document : documents) {
			try {
				new CartoConfReader().parse("", new StringReader(document));
				// fail throws an AssertionError, which the catch does not take, so an accepted
				// document ends the test.
				fail("accepted " + document);
			} catch (RegistryException expected) {
			}
		}
	}
}
