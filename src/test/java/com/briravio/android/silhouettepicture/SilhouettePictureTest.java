/*
 * Tests the silhouette sketch: each test opens the 155-berger page through SketchContent, which
 * starts the player and runs the sketch that the page launches, and then checks the result the
 * sketch leaves before close() hands it back to the player. The first test taps the camera button
 * and checks the photo result. The second moves the look and feel's parameters file aside for one
 * open, restoring it afterwards.
 */
package com.briravio.android.silhouettepicture;

import static com.briravio.android.SketchContent.close;
import static com.briravio.android.SketchContent.open;
import static com.briravio.android.SketchContent.photo;
import static com.briravio.android.SketchContent.player;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.briravio.paysdesnestesDLFR.Player;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Template 155: the silhouette of the page 155-berger over the camera, laid out by SilhouettePictureParameters.json. */
@RunWith(RobolectricTestRunner.class)
public class SilhouettePictureTest {

	@Test
	public void cameraButtonTakesAPhotoAndReturnsItWithTheLink() throws Exception {
		// open() returns the activity built from the intent the page started, already past its
		// first second of frames.
		SilhouettePicture sketch = open("getInfoFoi?id=155-berger");

		// the camera button's hotspot (1200, 360) on the 1280x720 design screen, kept at 80 from the right edge
		float scale = sketch.cl / 720f;
		// The button's x is measured back from ck and both coordinates are scaled by cl / 720;
		// with cl 1080 the scale is 1.5, so the tap lands at ck - 120, 540.
		tap(sketch, sketch.ck + Math.round((1200 - 1280) * scale), Math.round(360 * scale));

		assertTrue(sketch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		Intent result = shadowOf(sketch).getResultIntent();
		// photo() fails unless targetIFOI is "155-berger&photo=" followed by a non-empty file
		// under the public pictures folder.
		File photo = photo(result.getStringExtra("targetIFOI"), "155-berger");
		assertEquals(photo.getPath(), result.getStringExtra("photo"));
		assertTrue(photo.getName().startsWith("paysdesnestes"));
		assertTrue(close().contains("/getInfoFoi?id=155-berger&photo="));
	}

	@Test
	public void withoutItsParametersFileItClosesAtOnce() throws Exception {
		// Configuration.readFile("SilhouettePictureParameters.json") gives null when lf has no such file
		player();
		File parameters = new File(Player.getContentRoot(), "lf/garam/SilhouettePictureParameters.json");
		File aside = new File(parameters.getPath() + ".aside");
		// The rename must succeed before the try, so the finally block only ever restores a file
		// that really was moved.
		assertTrue(parameters.renameTo(aside));
		try {
			SilhouettePicture sketch = open("getInfoFoi?id=155-berger");

			assertTrue(sketch.isFinishing());
			// The sketch finishes on its own with this result code, with no touch at all.
			assertEquals(2005, shadowOf(sketch).getResultCode());
			close();
		} finally {
			// Restored even when an assertion fails, because the content folder outlives this
			// test.
			aside.renameTo(parameters);
		}
	}
}
