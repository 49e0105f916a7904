/*
 * Drives the AugmentedPicture sketch for page 151-moulin through SketchContent's open, tap, photo
 * and close helpers. It covers the camera hotspot returning a photo with the link, closing at once
 * without the parameters file, and roll taking effect from a picture config.
 */
package com.briravio.android.augmentedphoto;

import static com.briravio.android.SketchContent.close;
import static com.briravio.android.SketchContent.open;
import static com.briravio.android.SketchContent.photo;
import static com.briravio.android.SketchContent.player;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.briravio.paysdesnestesDLFR.AugmentedPhoto;
import com.briravio.paysdesnestesDLFR.Player;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Template 151: the picture of the page 151-moulin over the camera, laid out by AugmentedPictureParameters.json. */
@RunWith(RobolectricTestRunner.class)
public class AugmentedPictureTest {
	private static final String PAGE = "getInfoFoi?id=151-moulin";

	@Test
	public void cameraIconTakesAPhotoAndReturnsItWithTheLink() throws Exception {
		AugmentedPicture sketch = open(PAGE);

		// Tapping exactly at the stored camera hotspot coordinates is what triggers the capture.
		tap(sketch, sketch.cameraHotspotPos[0], sketch.cameraHotspotPos[1]);

		assertTrue(sketch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		photo(shadowOf(sketch).getResultIntent().getStringExtra("targetIFOI"), "151-moulin");
		// The text close returns must hold the page request with a photo parameter appended.
		assertTrue(close().contains("/getInfoFoi?id=151-moulin&photo="));
	}

	@Test
	public void withoutItsParametersFileItClosesAtOnce() throws Exception {
		// Configuration.readFile("AugmentedPictureParameters.json") gives null when lf has no such file
		player();
		File parameters = new File(Player.getContentRoot(), "lf/garam/AugmentedPictureParameters.json");
		File aside = new File(parameters.getPath() + ".aside");
		// The file is moved aside rather than deleted so the finally block can restore it for
		// later tests; the assertion stops the test if the rename fails.
		assertTrue(parameters.renameTo(aside));
		try {
			AugmentedPhoto sketch = open(PAGE);

			assertTrue(sketch.isFinishing());
			// Without its parameters the sketch finishes with result code 2005, not RESULT_OK.
			assertEquals(2005, shadowOf(sketch).getResultCode());
			close();
		} finally {
			aside.renameTo(parameters);
		}
	}

	@Test
	public void rollSetForThePictureAppliesWithTheOverlay() throws Exception {
		AugmentedPicture sketch = open(PAGE);

		// the page's picture with roll set; the parameters file has the overlay on
		String json = sketch.getIntent().getStringExtra("json").replace("\"roll\": false", "\"roll\": true");
		// The edited JSON goes back through loadPictureConfig, so only the roll flag differs from
		// the page's own picture.
		sketch.loadPictureConfig(processing.a.b.a(json));

		assertTrue(sketch.rollEnabled);
		close();
	}
}
