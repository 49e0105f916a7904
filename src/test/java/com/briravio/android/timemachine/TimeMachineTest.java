package com.briravio.android.timemachine;

import static com.briravio.android.SketchContent.close;
import static com.briravio.android.SketchContent.open;
import static com.briravio.android.SketchContent.photo;
import static com.briravio.android.SketchContent.run;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Template 150: the old picture of the page 150-eglise (azimuth 350, 20 degrees wide) over the camera. */
@RunWith(RobolectricTestRunner.class)
public class TimeMachineTest {
	private static final String PAGE = "getInfoFoi?id=150-eglise";

	@Test
	public void freezeTakesAPhotoAndReturnsItWithTheLink() throws Exception {
		TM_Haircross sketch = open(PAGE);
		// Both are checked before the tap, so a failure shows up here and not as a tap that found
		// nothing.
		assertTrue(sketch.camera.j());
		assertNotNull(sketch.font);

		tap(sketch, sketch.freezePos[0][0], sketch.freezePos[0][1]);

		assertTrue(sketch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		photo(shadowOf(sketch).getResultIntent().getStringExtra("targetIFOI"), "150-eglise");
		assertTrue(close().contains("/getInfoFoi?id=150-eglise&photo="));
	}

	@Test
	public void pictureIsPlacedByItsBearingAcrossNorth() throws Exception {
		TM_Haircross sketch = open(PAGE);
		// compass heading 10 degrees (the sensor gives it counter-clockwise): the picture at 350 is 20 degrees to
		// the left, with the screen 50 degrees wide 20 / 50 of its width left of the centre, where a touch opens its link
		sketch.a(-10f, 0f, 0f, 0L, 0);
		// With screenShort at 1080, the tap below lands at x 540 - 1080 * 20 / 50 = 108.
		run(100);

		tap(sketch, sketch.screenShort / 2 - sketch.screenShort * 20 / 50, sketch.cl / 2);

		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		assertEquals("150-eglise", shadowOf(sketch).getResultIntent().getStringExtra("targetIFOI"));
		close();
	}
}
