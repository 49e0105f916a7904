package com.briravio.android.timemachine;

import static com.briravio.android.SketchContent.intent;
import static com.briravio.android.SketchContent.photo;
import static com.briravio.android.SketchContent.run;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.briravio.paysdesnestesDLFR.TimeMachine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Template 150: the old picture of 150-timemachine.json (azimuth 350, 20 degrees wide) over the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TimeMachineTest {

	/** Started with the extras of TimeMachineLauncher.create(), past its black start-up frames. */
	private TM_Haircross start() {
		TM_Haircross sketch = Robolectric.buildActivity(TimeMachine.class,
				intent(TimeMachine.class, "NC/sketches/150-timemachine.json")).setup().get();
		run(1000);
		return sketch;
	}

	@Test
	public void freezeTakesAPhotoAndReturnsItWithTheLink() {
		TM_Haircross sketch = start();
		assertTrue(sketch.camera.j());

		tap(sketch, sketch.freezePos[0][0], sketch.freezePos[0][1]);

		assertTrue(sketch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		photo(shadowOf(sketch).getResultIntent().getStringExtra("targetIFOI"), "150-eglise");
	}

	@Test
	public void pictureIsPlacedByItsBearingAcrossNorth() {
		TM_Haircross sketch = start();
		// compass heading 10 degrees (the sensor gives it counter-clockwise): the picture at 350 is 20 degrees to
		// the left, with the screen 50 degrees wide 20 / 50 of its width left of the centre, where a touch opens its link
		sketch.a(-10f, 0f, 0f, 0L, 0);
		run(100);

		tap(sketch, sketch.screenShort / 2 - sketch.screenShort * 20 / 50, sketch.cl / 2);

		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		assertEquals("150-eglise", shadowOf(sketch).getResultIntent().getStringExtra("targetIFOI"));
	}
}
